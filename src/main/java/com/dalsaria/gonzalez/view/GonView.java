package com.dalsaria.gonzalez.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalsaria.gonzalez.GonLayout;

/**
 * A View whose setGon* sizes are in pixels of the 1920x1080 design screen.
 */
public class GonView extends View {

    public GonView(Context context) {
        super(context);
    }

    public GonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGonHeight(int height) {
        GonLayout.setHeight(this, height);
    }
}
