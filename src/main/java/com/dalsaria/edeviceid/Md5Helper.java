/*
 * Provides one shared helper, created lazily through the holder-class idiom, that turns a string
 * into its MD5 digest as lowercase hex.
 */
package com.dalsaria.edeviceid;

import android.util.Log;

import java.security.MessageDigest;

public final class Md5Helper {

    private static final String TAG = Md5Helper.class.getSimpleName();
    
    private Md5Helper() {
    }
    
    public static Md5Helper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Encodes the message as UTF-8, digests it and writes each of the 16 bytes as two hex digits,
     * giving 32 characters; any failure, including a null message, is logged and returns null.
     */
    public String md5(String message) {
        String md5str = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message.getBytes("UTF-8"));
            byte md5Bytes[] = md.digest();

            StringBuilder md5Builder = new StringBuilder("");
            for (int i = 0; i < md5Bytes.length; i++) {
                int val = md5Bytes[i];
                if (val < 0) val += 256;
                if (val < 16) md5Builder.append('0');
                md5Builder.append(Integer.toHexString(val));
            }
            md5str = md5Builder.toString();
        } catch (Throwable t) {
            Log.e(TAG, "MD5加密失败, ", t);
        }

        return md5str;
    }
    
    private static class SingletonHolder {
        private static Md5Helper INSTANCE = new Md5Helper();
    }
}
