/*
 * Measures how large the view's text would be at a candidate size and reports whether it fits a
 * rectangle: -1 when it fits, 1 when it does not. Each call writes the size into the view's shared
 * paint and the measured extent into its textBounds, and both keep the last tested values
 * afterwards.
 */
package com.evsavik.app.texty;

import android.annotation.TargetApi;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;

class AutoSizeTester implements AutoFitTextView.SizeTester {
    final AutoFitTextView textView;

    AutoSizeTester(AutoFitTextView textView) {
        this.textView = textView;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public int testSize(int textSize, RectF availableSpace) {
        textView.paint.setTextSize(textSize);
        String text = textView.getText().toString();
        // When maxLines is 1, the height is the font's line spacing and the width is the advance
        // of the whole string.
        boolean singleLine = textView.getMaxLines() == 1;
        if (singleLine) {
            textView.textBounds.bottom = textView.paint.getFontSpacing();
            textView.textBounds.right = textView.paint.measureText(text);
        } else {
            StaticLayout layout = new StaticLayout(text, textView.paint, textView.layoutWidth, Layout.Alignment.ALIGN_NORMAL, textView.spacingMult, textView.spacingAdd, true);
            // Return early if we have more lines
            if (textView.getMaxLines() != -1 && layout.getLineCount() > textView.getMaxLines()) {
                return 1;
            }
            textView.textBounds.bottom = layout.getHeight();
            int maxWidth = -1;
            for (int i = 0; i < layout.getLineCount(); i++) {
                if (maxWidth < layout.getLineWidth(i)) {
                    maxWidth = (int) layout.getLineWidth(i);
                }
            }
            textView.textBounds.right = maxWidth;
        }
        // Places the bounds' corner at the origin so that contains compares the measured size with
        // availableSpace.
        textView.textBounds.offsetTo(0, 0);
        if (availableSpace.contains(textView.textBounds)) {
            // May be too small, don't worry we will find the best match
            return -1;
        }
        // else, too big
        return 1;
    }
}
