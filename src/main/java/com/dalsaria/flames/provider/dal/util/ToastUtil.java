/*
 * Shows a short toast with the given text from any context.
 */
package com.dalsaria.flames.provider.dal.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void makeText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
