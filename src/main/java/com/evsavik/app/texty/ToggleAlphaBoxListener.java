/*
 * A click hides the item controls and all panels. It then hides the alpha box if it is still
 * visible, or otherwise clears the selection type and syncs the alpha bar.
 */
package com.evsavik.app.texty;

import android.view.View;

class ToggleAlphaBoxListener implements View.OnClickListener {
    final MainFragment fragment;

    ToggleAlphaBoxListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideItemControls();
        fragment.hideAllPanels();

        // Visibility is checked only after both hide calls have run.
        if (fragment.alphaBox.getVisibility() == View.VISIBLE) {
            fragment.alphaBox.setVisibility(View.GONE);
        } else {
            fragment.selectedType = MainFragment.ContentType.NONE;
            fragment.syncAlphaBar();
        }
    }
}
