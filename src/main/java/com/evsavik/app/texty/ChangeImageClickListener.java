/*
 * Handles a tap by having the fragment close its panels and then run its image change, in that
 * order.
 */
package com.evsavik.app.texty;

import android.view.View;

/** Delegates image selection to the parent fragment. */
class ChangeImageClickListener implements View.OnClickListener {

    final MainFragment fragment;

    ChangeImageClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideAllPanels();
        fragment.changeImage();
    }

}
