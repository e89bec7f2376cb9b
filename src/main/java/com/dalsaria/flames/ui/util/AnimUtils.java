package com.dalsaria.flames.ui.util;

import android.view.View;

/**
 * The focus animations of the message center's rows.
 */
public class AnimUtils {

    private static final long DURATION = 200;

    public static void enlarge(View view, float scale) {
        view.animate().scaleX(scale).scaleY(scale).setDuration(DURATION).start();
    }

    /** From the scale of enlarge back to the normal size. */
    public static void shrink(View view, float scale) {
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start();
    }
}
