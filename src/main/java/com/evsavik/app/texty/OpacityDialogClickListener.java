package com.evsavik.app.texty;

import android.view.View;

/** Opens the opacity editor dialog in the parent fragment. */
class OpacityDialogClickListener implements View.OnClickListener {

    final MainFragment fragment;

    OpacityDialogClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Panels close before the dialog opens, matching the other dialog launchers.
        fragment.hideAllPanels();
        fragment.showOpacityDialog();
    }

}
