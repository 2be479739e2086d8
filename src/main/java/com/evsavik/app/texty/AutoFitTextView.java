/*
 * Shrinks a TextView's text to fit its padded box. Every change of requested size, typeface, text
 * or view dimensions reruns fitText. fitText binary-searches whole pixel sizes from 1 to
 * maxTextSize, asks the SizeTester about each candidate and applies the largest one that fits.
 * Before any testSize call, fitText sets layoutWidth and a fresh copy of the paint.
 */
package com.evsavik.app.texty;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Draws its text at the largest size, up to the one asked for (in px), that fits the view.
 */
class AutoFitTextView extends TextView {

    /**
     * As fitText reads it, a negative result means the text fits at suggestedSize within
     * availableSpace, and zero or more means it is too big.
     */
    interface SizeTester {
        int testSize(int suggestedSize, RectF availableSpace);
    }

    TextPaint paint;
    final RectF textBounds = new RectF();
    int layoutWidth;
    float spacingMult = 1f;
    float spacingAdd = 0f;
    /**
     * Upper bound of the search in px; the view's own size only ever holds the fitted value.
     */
    float maxTextSize;
    // Null while TextView's constructor calls setText and setTypeface.
    private SizeTester sizeTester;

    AutoFitTextView(Context context) {
        super(context);
        // Starts from the theme's size in px, so the search has a bound before any setTextSize
        // call.
        maxTextSize = getTextSize();
        sizeTester = new AutoSizeTester(this);
    }

    @Override
    public void setTextSize(float size) {
        // Kept only as the cap; fitText decides the size actually drawn.
        maxTextSize = size;
        fitText();
    }

    @Override
    public void setTypeface(Typeface typeface) {
        super.setTypeface(typeface);
        fitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        fitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText();
    }

    /** Binary search for the largest size the tester finds fitting (-1); until laid out, none. */
    void fitText() {
        // Written before the layout check, so the field follows the current padded width even when
        // no fit runs.
        layoutWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (sizeTester == null || layoutWidth <= 0 || height <= 0) {
            return;
        }
        paint = new TextPaint(getPaint());
        RectF availableSpace = new RectF(0, 0, layoutWidth, height);
        int low = 1;
        // Truncated to whole px; a cap below 1 skips the loop and leaves best at 1. For example,
        // with cap 100 and text fitting up to 37, the search tries 50 (too big), 25, 37, 43, 40
        // and 38, and ends with best 37.
        int high = (int) maxTextSize;
        int best = 1;
        while (low <= high) {
            int middle = (low + high) >>> 1;
            if (sizeTester.testSize(middle, availableSpace) < 0) {
                best = middle;
                low = middle + 1;
            } else {
                high = middle - 1;
            }
        }
        // The two-argument super call skips the override above, so maxTextSize is kept and fitText
        // is not entered again through setTextSize.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, best);
    }
}
