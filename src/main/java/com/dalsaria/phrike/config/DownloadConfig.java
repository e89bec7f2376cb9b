package com.dalsaria.phrike.config;

import android.os.Environment;

import com.dalsaria.phrike.core.DownloadService;
import com.dalsaria.phrike.util.SDPermission;

import java.io.File;
import java.io.IOException;

/**
 * Where downloads go: a "phrike" folder on external storage when it is writable, else in the
 * app's files folder.
 */
public class DownloadConfig {

    private static DownloadConfig config;

    private File downloadDir;

    public static synchronized DownloadConfig getConfig() {
        if (config == null) {
            config = new DownloadConfig();
        }
        return config;
    }

    private File getDownloadDir() {
        if (downloadDir == null || !downloadDir.isDirectory()) {
            File dir = new File(Environment.getExternalStorageDirectory(), "phrike");
            if (!SDPermission.checkFsWritable(dir.getAbsolutePath())) {
                dir = new File(DownloadService.context.getFilesDir(), "phrike");
                dir.mkdirs();
                comm(dir.getAbsolutePath());
            }
            downloadDir = dir;
        }
        return downloadDir;
    }

    /**
     * The file that the download with this id is written to.
     */
    public File getDownloadFile(String id) {
        return new File(getDownloadDir(), id + ".apk");
    }

    /**
     * Makes the file or folder readable by all (and the folder searchable), writable by the app
     * alone, so that the package installer can open a downloaded apk.
     */
    public static void comm(String path) {
        try {
            Runtime.getRuntime().exec(new String[]{"chmod", new File(path).isDirectory() ? "755" : "644", path}).waitFor();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }
}
