package com.evsavik.app.texty;

import android.view.View;

/** Closes the gradient control panel in the parent fragment. */
class HideGradientPanelClickListener implements View.OnClickListener {

    final MainFragment fragment;

    HideGradientPanelClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Only hides the gradient box; no other panel or state is touched.
        fragment.gradBox.setVisibility(View.GONE);
    }

}
