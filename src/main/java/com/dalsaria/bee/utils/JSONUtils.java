/*
 * Reads optional fields from an org.json JSONObject. A missing key or a JSON null gives null
 * instead of throwing.
 */
package com.dalsaria.bee.utils;

import android.support.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSONUtils {

    private static final String TAG = JSONUtils.class.getSimpleName();

    private JSONUtils() {
    }

    @Nullable
    public static String getString(JSONObject jsonObject, String name) throws JSONException {
        String result;
        if (jsonObject.isNull(name)) {
            result = null;
        } else {
            result = jsonObject.getString(name);
        }
        return result;
    }

    @Nullable
    public static Integer getInteger(JSONObject jsonObject, String name) throws JSONException {
        Integer result;
        if (jsonObject.isNull(name)) {
            result = null;
        } else {
            // getInt can still throw JSONException when the value is present but cannot be
            // converted to an int.
            result = jsonObject.getInt(name);
        }
        return result;
    }
}
