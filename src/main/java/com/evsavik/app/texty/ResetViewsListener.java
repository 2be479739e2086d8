/*
 * Click handler that hides the fragment's item controls and panels, then shows its save dialog.
 */
package com.evsavik.app.texty;

import android.view.View;

class ResetViewsListener implements View.OnClickListener{

    final MainFragment fragment;

    ResetViewsListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideItemControls();
        fragment.hideAllPanels();
        fragment.showSaveDialog();
    }
}
