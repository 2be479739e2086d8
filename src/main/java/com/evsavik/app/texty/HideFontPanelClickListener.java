package com.evsavik.app.texty;

import android.view.View;

/** Closes the font control panel in the parent fragment. */
class HideFontPanelClickListener implements View.OnClickListener {

    final MainFragment fragment;

    HideFontPanelClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Only hides the font box; other panels stay as they are.
        fragment.fontBox.setVisibility(View.GONE);
    }

}
