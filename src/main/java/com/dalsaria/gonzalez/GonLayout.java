/*
 * Sets a view's size, height or left margin given in 1920x1080 design pixels. Each setter gets
 * margin params from params, scales the values with GonScreenAdapter, and sets the params back so
 * the view lays out again. For example, on a 1280x720 screen setSize(view, 300, 90) gives 200 by
 * 60.
 */
package com.dalsaria.gonzalez;

import android.view.View;
import android.view.ViewGroup;

/**
 * The setGon* methods that the gonzalez views share: sizes and margins in design pixels.
 */
public final class GonLayout {

    private GonLayout() {
    }

    /**
     * Params that already carry margins are edited in place; plain params are copied into new
     * margin params, and a view with none gets wrap-content margin params.
     */
    private static ViewGroup.MarginLayoutParams params(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            return (ViewGroup.MarginLayoutParams) params;
        }
        return params == null
                ? new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new ViewGroup.MarginLayoutParams(params);
    }

    public static void setSize(View view, int width, int height) {
        ViewGroup.MarginLayoutParams params = params(view);
        params.width = GonScreenAdapter.getInstance().scaleX(width);
        params.height = GonScreenAdapter.getInstance().scaleY(height);
        view.setLayoutParams(params);
    }

    public static void setHeight(View view, int height) {
        ViewGroup.MarginLayoutParams params = params(view);
        params.height = GonScreenAdapter.getInstance().scaleY(height);
        view.setLayoutParams(params);
    }

    public static void setMarginLeft(View view, int left) {
        ViewGroup.MarginLayoutParams params = params(view);
        params.leftMargin = GonScreenAdapter.getInstance().scaleX(left);
        view.setLayoutParams(params);
    }
}
