package com.dalsaria.gonzalez.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalsaria.gonzalez.GonLayout;

/**
 * A ImageView whose setGon* sizes are in pixels of the 1920x1080 design screen.
 */
public class GonImageView extends ImageView {

    public GonImageView(Context context) {
        super(context);
    }

    public GonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GonImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGonMarginLeft(int left) {
        GonLayout.setMarginLeft(this, left);
    }
}
