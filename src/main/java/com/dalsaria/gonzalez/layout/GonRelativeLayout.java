/*
 * A RelativeLayout that takes its width and height in design pixels. setGonSize and setGonHeight
 * hand them to GonLayout, which scales them to this screen and replaces the layout params. The
 * three constructors only pass their arguments to RelativeLayout.
 */
package com.dalsaria.gonzalez.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dalsaria.gonzalez.GonLayout;

/**
 * A RelativeLayout whose setGon* sizes are in pixels of the 1920x1080 design screen.
 */
public class GonRelativeLayout extends RelativeLayout {

    public GonRelativeLayout(Context context) {
        super(context);
    }

    public GonRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GonRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGonSize(int width, int height) {
        GonLayout.setSize(this, width, height);
    }

    public void setGonHeight(int height) {
        GonLayout.setHeight(this, height);
    }
}
