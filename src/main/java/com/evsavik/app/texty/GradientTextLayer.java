/*
 * A text item that paints its text with a linear gradient shader running from the view's top-left
 * corner to its bottom-right corner. The colors live in an array. setColorsArray and setTextColor
 * replace that array and request a relayout of the main text view, and onLayout then builds a new
 * shader from the current array. A single color becomes a two-stop array of that same color, so
 * the text looks solid.
 */
package com.evsavik.app.texty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;

public class GradientTextLayer extends BaseItem {

    enum FillType {None, Color, Gradient, Image}

    int[] colors;
    int rotation = 0;
    boolean active = false;

    FillType fillType = FillType.None;

    int alpha = 0xff;
    int cornerRadius = 0;
    int shadowRadius = 0;
    int shadowColor = Color.BLACK;
    int gradientStart = Color.WHITE;
    int gradientEnd = Color.YELLOW;

    GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
    int backgroundColor = Color.WHITE;
    String imagePath = "";

    public GradientTextLayer(Context context) {
        super(context);
        setup();
    }

    void setup() {

        // LinearGradient needs at least two colors in its array, so the default is black repeated
        // twice.
        setColorsArray(new int[]{Color.BLACK, Color.BLACK});
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        Log.e("sdf", "dd");
        Shader textShader = new LinearGradient(0, 0, getWidth(), getHeight(),
                colors, null, Shader.TileMode.REPEAT);
        getPaint().setShader(textShader);
    }

    void setColorsArray(int[] colors){
        this.colors = colors;
        super.getTv_main().invalidate();
        super.getTv_main().requestLayout();
    }

    @Override
    public void setTextColor(int color) {
        colors = new int[]{color, color};
        super.getTv_main().invalidate();
        super.getTv_main().requestLayout();
    }

}
