/*
 * Stores every value as its toString text in the private agreement preferences file and reads it
 * back as a String.
 */
package com.dalsaria.agreement.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The agreement library's preferences, kept as text.
 */
public class SPUtils {

    private static final String FILE_NAME = "agreement";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        // apply() writes asynchronously; a null value stores null, which removes the key.
        preferences(context).edit().putString(key, value == null ? null : value.toString()).apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        // The default must be a String or null, or the cast throws ClassCastException.
        return preferences(context).getString(key, (String) defaultValue);
    }
}
