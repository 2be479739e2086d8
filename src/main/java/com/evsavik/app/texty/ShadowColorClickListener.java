package com.evsavik.app.texty;

import android.view.View;

/** Opens the shadow color picker in the parent fragment. */
class ShadowColorClickListener implements View.OnClickListener {

    final MainFragment fragment;

    ShadowColorClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Unlike the panel toggles, this does not call hideAllPanels first.
     */
    @Override
    public void onClick(View v) {
        fragment.openShadowColorPicker();
    }

}
