/*
 * Pairs a color array with a top-to-bottom linear GradientDrawable built from it, with a corner
 * radius of zero.
 */
package com.evsavik.app.texty;

import android.graphics.drawable.GradientDrawable;

public class GradientColors {
    public final int[] colors;
    public final GradientDrawable drawable;

    public GradientColors(int[] colorSet) {
        this.colors = colorSet;
        drawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, colors);
        drawable.setCornerRadius(0f);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }
}
