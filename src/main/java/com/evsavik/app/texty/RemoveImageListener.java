/*
 * Removing an image layer drops it from imageItems, frees its drawing cache, clears currentImage,
 * and requests garbage collection. Other views are ignored.
 */
package com.evsavik.app.texty;

import android.view.View;

class RemoveImageListener implements BaseLayer.ViewRemoveListener {
    final MainFragment fragment;

    RemoveImageListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewRemoved(View view) {
        if (view instanceof AlphaLayer) {
            fragment.hideItemControls();
            fragment.currentImage = (AlphaLayer) view;
            fragment.imageItems.remove(fragment.currentImage);
            fragment.currentImage.destroyDrawingCache();
            // currentImage is set only so the removal can use it. Clearing it here means no image
            // is current after a removal.
            fragment.currentImage = null;
            System.gc();
        }
    }
}
