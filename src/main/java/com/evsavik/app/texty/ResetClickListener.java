package com.evsavik.app.texty;

import android.view.View;

/** Opens the text background dialog in the parent fragment. */
class ResetClickListener implements View.OnClickListener {

    final MainFragment fragment;

    ResetClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Panels close before the dialog opens, so no control box stays showing behind it.
        fragment.hideAllPanels();
        fragment.showTextBackgroundDialog();
    }

}
