package dalsaria.hangzhou.youmengpushhelper.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The factor from the 1920x1080 design canvas to this screen, taken from the activity's display.
 */
public class ScreenAdapter {

    private static float scaleX = 1f;
    private static float scaleY = 1f;

    public static void init(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        scaleX = metrics.widthPixels / 1920f;
        scaleY = metrics.heightPixels / 1080f;
    }

    /** A design width or x in pixels of this screen; -1 and -2 (match or wrap) pass through. */
    static int scaleX(int x) {
        return x > 0 ? Math.round(x * scaleX) : x;
    }

    static int scaleY(int y) {
        return y > 0 ? Math.round(y * scaleY) : y;
    }

    static float scaleText(int size) {
        return size * Math.min(scaleX, scaleY);
    }
}
