/*
 * Click handler that marks images as the selected content type, hides the panels and then toggles
 * the scale box between gone and visible.
 */
package com.evsavik.app.texty;

import android.view.View;

class ImageLayerToggleListener implements View.OnClickListener {

    final MainFragment fragment;

    ImageLayerToggleListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectedType = MainFragment.ContentType.IMAGE;
        fragment.hideAllPanels();

        // hideAllPanels has already run at this point, so this check sees the box's visibility
        // after that call.
        if (fragment.scaleBox.getVisibility() == View.VISIBLE) {
            fragment.scaleBox.setVisibility(View.GONE);
        } else {
            // The adapter's notifyDataSetChanged() runs only when the box is about to be shown.
            fragment.scaleAdapter.notifyDataSetChanged();
            fragment.scaleBox.setVisibility(View.VISIBLE);
        }
    }
}
