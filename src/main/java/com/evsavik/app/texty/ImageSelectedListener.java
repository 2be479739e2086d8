/*
 * Tapping an image layer makes it the current image, hides every panel, and then shows the image
 * control strip. Other views are ignored.
 */
package com.evsavik.app.texty;

import android.view.View;

class ImageSelectedListener implements BaseLayer.ViewTapListener {
    final MainFragment fragment;

    ImageSelectedListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewTapped(View view) {
        if (view instanceof AlphaLayer) {
            fragment.currentImage = (AlphaLayer) view;
            fragment.hideAllPanels();
            fragment.imageControlScroll.setVisibility(View.VISIBLE);
        }
    }
}
