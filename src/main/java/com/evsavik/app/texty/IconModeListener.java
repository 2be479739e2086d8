/*
 * Selecting a text layer marks the selection as an icon, hides the item controls, makes the layer
 * current, shows its own controls, and shows a rotate hint. Views of any other type are ignored.
 */
package com.evsavik.app.texty;

import android.view.View;

import com.evsavik.app.textypro.R;

class IconModeListener implements BaseLayer.ViewSelectListener {
    final MainFragment fragment;

    IconModeListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewSelected(View view) {
        if (view instanceof GradientTextLayer) {
            fragment.selectedType = MainFragment.ContentType.ICON;
            // This runs before currentText is reassigned, so it acts on the state left by the
            // earlier selection.
            fragment.hideItemControls();
            fragment.currentText = (GradientTextLayer) view;
            fragment.currentText.setControlItemsHidden(false);
            fragment.msgText.setText(fragment.getString(R.string.fa_info_circle) + " Use " + fragment.getString(R.string.fa_refresh) + " to rotate");
        }
    }
}
