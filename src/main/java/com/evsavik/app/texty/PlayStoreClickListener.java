package com.evsavik.app.texty;

import android.view.View;

/** Opens the Play Store listing for this app. */
class PlayStoreClickListener implements View.OnClickListener {

    final MainFragment fragment;

    PlayStoreClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The clicked view is ignored; all handling lives in the fragment.
     */
    @Override
    public void onClick(View v) {
        fragment.openStorePage();
    }

}
