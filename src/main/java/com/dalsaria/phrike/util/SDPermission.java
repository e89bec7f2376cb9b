/*
 * Tests whether a directory can be written to by creating it if needed, then creating, writing and
 * deleting a small probe file inside it. It returns true only when the probe file was newly
 * created and the write finished without an IOException; the result of the final delete is not
 * checked.
 */
package com.dalsaria.phrike.util;

import android.util.Log;

import com.dalsaria.phrike.config.DownloadConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SDPermission {
    public static boolean checkFsWritable(String directoryName) {

        boolean result = false;

        File directory = new File(directoryName);

        Log.d("test", "downloadManager: " + directory.getAbsolutePath());
        DownloadConfig.comm(directory.getAbsolutePath());
        if (directory.isDirectory() || directory.mkdirs()) {
            //先创建目录
            File f = new File(directoryName, "dbmt.txt");
            DownloadConfig.comm(f.getAbsolutePath());


            try {
                // Removes any leftover probe first, so createNewFile returning true means a fresh
                // file was made; if it still returns false, the result stays false.
                if (f.exists()) {
                    f.delete();
                }

                if (f.createNewFile()) {//这里需要在manifest中加上sd卡的读写权限
                    String probeText="abcdefghi!@#$%^";
                    // Try-with-resources closes the stream even when write throws; an IOException
                    // then lands in a catch below and the method returns false.
                    try (OutputStream fos = new FileOutputStream(f)) {
                        fos.write(probeText.getBytes());
                        fos.flush();
                    }

                    Log.d("test", "SDPermission: f's length " + f.length());
                    f.delete();
                    Log.d("test", "SDPermission: it has the permission to write");
                    result = true;

                }

            } catch (FileNotFoundException ex) {
                Log.d("test", "SDPermission: fileNotFoundException");
            } catch (IOException e) {
                Log.d("test", "SDPermission: IOException");
            }
        }

        return result;
    }

}
