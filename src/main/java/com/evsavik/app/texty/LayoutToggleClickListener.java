/*
 * Toggles scaleBox after hiding the item controls, resetting the selected type to NONE and closing
 * the fragment's panels.
 */
package com.evsavik.app.texty;

import android.view.View;

/**
 * Toggles the visibility of the scale type selector.
 */
class LayoutToggleClickListener implements View.OnClickListener {

    final MainFragment fragment;

    LayoutToggleClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.hideItemControls();
        // With the type reset to NONE, a later scale choice applies to mainImage rather than to a
        // selected item.
        fragment.selectedType = MainFragment.ContentType.NONE;
        fragment.hideAllPanels();
        if (fragment.scaleBox.getVisibility() == View.VISIBLE) {
            fragment.scaleBox.setVisibility(View.GONE);
        } else {
            // The scale list is refreshed only on the branch that shows it.
            fragment.scaleAdapter.notifyDataSetChanged();
            fragment.scaleBox.setVisibility(View.VISIBLE);
        }
    }
}
