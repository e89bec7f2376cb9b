package dalsaria.hangzhou.youmengpushhelper.util;

import android.widget.RelativeLayout;

/**
 * RelativeLayout params from a position and size on the 1920x1080 design canvas.
 */
public class LayoutHelper {

    /**
     * Left and top margins x, y and size w, h; scaled to the screen when scale is true. -1 and -2
     * (match or wrap) pass through.
     */
    public RelativeLayout.LayoutParams createParams(int x, int y, int w, int h, boolean scale) {
        RelativeLayout.LayoutParams params = scale
                ? new RelativeLayout.LayoutParams(ScreenAdapter.scaleX(w), ScreenAdapter.scaleY(h))
                : new RelativeLayout.LayoutParams(w, h);
        params.leftMargin = scale ? ScreenAdapter.scaleX(x) : x;
        params.topMargin = scale ? ScreenAdapter.scaleY(y) : y;
        return params;
    }
}
