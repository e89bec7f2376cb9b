/*
 * Returns a named folder under the app's own subfolder and creates it if it is missing. The folder
 * goes on external storage when that storage is mounted writable, and in the app cache directory
 * otherwise. One lazily created shared instance holds the subfolder name and a flag that records
 * when external storage was chosen.
 */
package com.tv.shipinjiasu.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SdUtils {
    private String dirName = "/ShiPingJSQ/";

    private boolean isSdExitAndWriteable;

    private static SdUtils instance = null;

    /**
     * Every call takes the class lock, so two threads cannot both create an instance.
     */
    public static SdUtils getInstance() {
        synchronized (SdUtils.class) {
            if (instance == null) {
                instance = new SdUtils();
            }
        }
        return instance;
    }

    /**
     * 判断sd卡是否存在
     */
    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断sd卡是否可写
     */
    private boolean isSdcardCanWriteable() {
        // Only the read-only state returns false; any other state, including unmounted, returns
        // true, so this check depends on hasSdcard being tested first.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取资源文件夹 真实地址
     *
     * @return 文件夹详细地址
     */
    public File getSdFileDir(Context c, String cacheName) {
        File dir = null;
        // Together the two checks let only MEDIA_MOUNTED select external storage.
        if (hasSdcard() && isSdcardCanWriteable()) {
            dir = Environment.getExternalStorageDirectory();
            // Once set, the flag stays true, because the else branch leaves it unchanged.
            isSdExitAndWriteable = true;
        } else {
            dir = c.getCacheDir();
        }
        if (null != dir) {
            // dirName already has slashes at both ends, so the path gets doubled separators.
            // java.io.File collapses them.
            File file =new File(dir.getAbsolutePath() + File.separator
                    + dirName + File.separator + cacheName);
            if (!file.exists()) {
                file.mkdirs();
            }
            return file;
        }
        return null;
    }
}
