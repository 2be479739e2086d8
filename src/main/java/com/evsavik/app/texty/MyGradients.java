/*
 * Pairs a color array with a top-to-bottom linear gradient built from those colors, with square
 * corners.
 */
package com.evsavik.app.texty;

import android.graphics.drawable.GradientDrawable;

public class MyGradients {

    public final int[] colors;
    public final GradientDrawable gradientDrawable;

    public MyGradients(int[] colors) {
        this.colors = colors;
        gradientDrawable=new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,this.colors);
        gradientDrawable.setCornerRadius(0);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }
}
