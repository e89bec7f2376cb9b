/*
 * Writes error-level log lines, under the edeviceid tag unless a tag is given.
 */
package com.dalsaria.edeviceid;

import android.util.Log;

/**
 * Error logging of the device-id library.
 */
public class LogUtil {

    private static final String TAG = "edeviceid";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into the text null.
        Log.e(tag, String.valueOf(msg));
    }
}
