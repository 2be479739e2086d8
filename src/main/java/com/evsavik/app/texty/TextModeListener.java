/*
 * Selecting a text layer marks the selection as text, hides the item controls, makes the layer
 * current, shows its own controls, and shows a rotate hint. Other views are ignored.
 */
package com.evsavik.app.texty;

import android.view.View;

import com.evsavik.app.textypro.R;

class TextModeListener implements BaseLayer.ViewSelectListener {
    final MainFragment fragment;

    TextModeListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewSelected(View view) {
        if (view instanceof GradientTextLayer) {
            fragment.selectedType = MainFragment.ContentType.TEXT;
            fragment.hideItemControls();
            fragment.currentText = (GradientTextLayer) view;
            fragment.currentText.setControlItemsHidden(false);
            fragment.msgText.setText(fragment.getString(R.string.fa_info_circle) + " Use " + fragment.getString(R.string.fa_refresh) + " to rotate");
        }
    }
}
