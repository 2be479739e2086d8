/*
 * Selecting an image layer marks the selection as an image, hides the item controls, makes the
 * layer current, shows its own controls, and shows a rotate hint. Other views are ignored.
 */
package com.evsavik.app.texty;

import android.view.View;

import com.evsavik.app.textypro.R;

class ImageModeListener implements BaseLayer.ViewSelectListener {
    final MainFragment fragment;

    ImageModeListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewSelected(View view) {
        if (view instanceof AlphaLayer) {
            fragment.selectedType = MainFragment.ContentType.IMAGE;
            fragment.hideItemControls();
            fragment.currentImage = (AlphaLayer) view;
            fragment.currentImage.setControlItemsHidden(false);
            fragment.msgText.setText(fragment.getString(R.string.fa_info_circle) + " Use " + fragment.getString(R.string.fa_refresh) + " to rotate");
        }
    }
}
