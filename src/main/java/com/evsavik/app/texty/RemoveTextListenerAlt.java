/*
 * Removing a text layer drops it from textItems, frees its drawing cache, clears currentText, and
 * requests garbage collection. Other views are ignored.
 */
package com.evsavik.app.texty;

import android.view.View;

class RemoveTextListenerAlt implements BaseLayer.ViewRemoveListener {
    final MainFragment fragment;

    RemoveTextListenerAlt(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewRemoved(View view) {
        if (view instanceof GradientTextLayer) {
            fragment.hideItemControls();
            fragment.currentText = (GradientTextLayer) view;
            fragment.textItems.remove(fragment.currentText);
            fragment.currentText.destroyDrawingCache();
            // currentText is set only so the removal can use it. Clearing it here means no text is
            // current after a removal.
            fragment.currentText = null;
            System.gc();
        }
    }
}
