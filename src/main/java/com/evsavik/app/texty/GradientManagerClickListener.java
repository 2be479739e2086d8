package com.evsavik.app.texty;

import android.view.View;

/** Opens the saved gradient manager in the parent fragment. */
class GradientManagerClickListener implements View.OnClickListener {

    final MainFragment fragment;

    GradientManagerClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Item controls and panels are cleared before the manager opens, leaving the editor idle
        // behind it.
        fragment.hideItemControls();
        fragment.hideAllPanels();
        fragment.openGradientManager();
    }

}
