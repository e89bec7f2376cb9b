package com.dalsaria.gonzalez.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose setGon* sizes are in pixels of the 1920x1080 design screen.
 */
public class GonTextView extends TextView {

    public GonTextView(Context context) {
        super(context);
    }

    public GonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
