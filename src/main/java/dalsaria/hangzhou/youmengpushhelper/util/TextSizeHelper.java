package dalsaria.hangzhou.youmengpushhelper.util;

import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text sizes in pixels of the 1920x1080 design canvas.
 */
public class TextSizeHelper {

    public static void setTextSize(TextView textView, int size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.scaleText(size));
    }
}
