/*
 * A click hides the item controls and all panels, then shows the background dialog so a new
 * background can be picked.
 */
package com.evsavik.app.texty;

import android.view.View;

class ResetListener implements View.OnClickListener {
    final MainFragment fragment;

    ResetListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideItemControls();
        fragment.hideAllPanels();
        fragment.showBackgroundDialog();
    }
}
