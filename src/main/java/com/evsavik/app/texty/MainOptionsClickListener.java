package com.evsavik.app.texty;

import android.view.View;

/**
 * Opens the main options dialog in the parent fragment.
 */
class MainOptionsClickListener implements View.OnClickListener {

    final MainFragment fragment;

    MainOptionsClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The clicked view is ignored; every click opens the same dialog.
     */
    @Override
    public void onClick(View v) {
        fragment.showMainOptionsDialog();
    }

}
