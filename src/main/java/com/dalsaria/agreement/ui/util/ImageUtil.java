package com.dalsaria.agreement.ui.util;

import android.graphics.drawable.GradientDrawable;

/**
 * Backgrounds drawn in code.
 */
public class ImageUtil {

    /** A rectangle of one colour with rounded corners of this radius in pixels. */
    public static GradientDrawable getRoundDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /** A rounded rectangle shading from the start colour to the end colour. */
    public static GradientDrawable getGradientDrawable(int radius, GradientDrawable.Orientation orientation, int startColor, int endColor) {
        GradientDrawable drawable = new GradientDrawable(orientation, new int[]{startColor, endColor});
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
