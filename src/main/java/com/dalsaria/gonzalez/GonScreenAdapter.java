package com.dalsaria.gonzalez;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Scales sizes given for the 1920x1080 design screen to the actual screen.
 */
public class GonScreenAdapter {

    private static final int DESIGN_WIDTH = 1920;
    private static final int DESIGN_HEIGHT = 1080;

    private static final GonScreenAdapter instance = new GonScreenAdapter();

    public static GonScreenAdapter getInstance() {
        return instance;
    }

    private DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /** A design width or x in pixels of this screen; 0, -1 and -2 (match or wrap) pass through. */
    public int scaleX(int x) {
        return x > 0 ? Math.round((float) x * metrics().widthPixels / DESIGN_WIDTH) : x;
    }

    /** A design height or y in pixels of this screen; 0, -1 and -2 (match or wrap) pass through. */
    public int scaleY(int y) {
        return y > 0 ? Math.round((float) y * metrics().heightPixels / DESIGN_HEIGHT) : y;
    }
}
