/*
 * Keeps string values in two places at once, a private SharedPreferences file and a per-key
 * properties file on external storage, so a value survives the loss of either copy. Reads
 * reconcile the two copies, and the file wins when they differ. The single instance is created on
 * first use with the caller's context and shared afterwards. After any property-file failure, or a
 * rejected device id, the file copy is no longer read or written.
 */
package com.dalsaria.edeviceid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class SaveUtils {

    private static SaveUtils saveUtils;

    public static SaveUtils getInstance(Context context) {
        if (saveUtils == null) {
            saveUtils = new SaveUtils(context);
        }

        return saveUtils;
    }

    public Context context;

    private SharedPreferences sharedPreferences;

    public static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";

    //Write failure occurred. Reads and writes will no longer be attempted.
    private Exception exception;

    private SaveUtils(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences("DEVICE_ID", Context.MODE_PRIVATE);
    }

    public void saveValue(String key, String value) {
        // A null device id, or one of five characters or fewer, is not stored and switches off
        // file access for the rest of the instance's life.
        if (KEY_DEVICE_ID.equals(key)&& (value == null || value.length() <= 5)) {
            exception = new IllegalArgumentException("KEY_DEVICE_ID illegal, deviceId is " + value);
            return;
        }

        saveValueToSp(key, value);
        saveValueToPro(key, value);
    }

    /**
     * Example: the preferences hold "abc123" and the file holds "xyz789"; the file value is
     * returned and copied into the preferences. If the file lacks the key, getProperty yields
     * null, which is passed on to the preferences and returned.
     */
    public String getValue(String key) {
        String valueSp = sharedPreferences.getString(key, "");
        String valuePro = getValueFromPro(key);
        if (TextUtils.isEmpty(valueSp)) {
            saveValueToSp(key,valuePro);
            return valuePro;
        } else if (TextUtils.isEmpty(valuePro)) {
            saveValueToPro(key,valueSp);
            return valueSp;
        } else if (!TextUtils.equals(valueSp, valuePro)) {
            saveValueToSp(key,valuePro);
            return valuePro;
        }

        //数据相同
        return  valueSp;
    }

    private void saveValueToSp(String key, String value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, value);
        // commit writes synchronously before returning.
        edit.commit();
    }

    private String getValueFromPro(String key) {
        if (null != exception) {
            return "";
        }
        try {
            Properties pro = new Properties();
            File file = new File(getFileName(key));
            if (!file.exists()) {
                return "";
            }

            try (FileInputStream inputStream = new FileInputStream(getFileName(key))) {
                pro.load(inputStream);
            }
            return pro.getProperty(key);
        } catch (Exception e) {
            exception = e;
            LogUtil.e(e.getMessage());
        }
        return "";
    }

    public void saveValueToPro(String key, String deviceId) {
        if (null != exception) {
            return;
        }

        try {
            Properties pro = new Properties();
            pro.setProperty(key, deviceId);
            File file = new File(getFileName(key));
            // The directory is created with mkdir, one level only, and only when it is missing.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdir();
                file.createNewFile();
            }
            // Each write replaces the whole file with a single key.
            try (FileOutputStream outputFile = new FileOutputStream(file)) {
                pro.store(outputFile, "");
            }
        } catch (Exception e) {
            exception = e;
            LogUtil.e(e.getMessage());
        }

    }

    private String getFileName(String key) {
        return Config.PROPERTY_PATH + key + ".property";
    }
}
