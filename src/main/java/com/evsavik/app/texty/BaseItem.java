package com.evsavik.app.texty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;

/**
 * A text or icon sticker: a layer whose main view is an AutoFitTextView.
 */
public class BaseItem extends BaseLayer {
    // No initializer: BaseLayer's constructor creates it through getMainView.
    private AutoFitTextView tv_main;

    boolean isIcon;

    public BaseItem(Context context) {
        super(context);
    }

    @Override
    protected View getMainView() {
        if (tv_main == null) {
            tv_main = new AutoFitTextView(getContext());
            tv_main.setGravity(Gravity.CENTER);
            // Opaque: GradientTextLayer's shader draws with this colour's alpha, and the theme's is translucent.
            tv_main.setTextColor(Color.BLACK);
        }
        return tv_main;
    }

    AutoFitTextView getTv_main() {
        return tv_main;
    }

    /** The paint the text is drawn with. */
    TextPaint getPaint() {
        return tv_main.getPaint();
    }

    public void setTextColor(int color) {
        tv_main.setTextColor(color);
    }

    void setText(String text) {
        tv_main.setText(text);
    }

    String getText() {
        return tv_main.getText().toString();
    }

    void setTypeface(Typeface typeface) {
        tv_main.setTypeface(typeface);
    }

    /** The size asked for; the text is drawn at most this large. */
    void setTextSize(float size) {
        tv_main.setTextSize(size);
    }

    float getTextSize() {
        return tv_main.maxTextSize;
    }

    /** Fades the letters and the fill behind them together (0..1). */
    void setTextAlpha(float alpha) {
        tv_main.setAlpha(alpha);
    }

    float getTextAlpha() {
        return tv_main.getAlpha();
    }

    void setTextBackground(Drawable background) {
        tv_main.setBackground(background);
    }

    /** A radius of 0 removes the shadow. */
    void updateShadow(int radius, int color) {
        tv_main.setShadowLayer(radius, 0, 0, color);
    }
}
