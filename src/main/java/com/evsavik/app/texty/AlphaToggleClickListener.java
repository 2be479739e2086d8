/*
 * Handles taps on the opacity control: the fragment closes every panel first, then alphaBox is
 * hidden if it is visible, or syncAlphaBar is called otherwise.
 */
package com.evsavik.app.texty;

import android.view.View;

/** Shows or hides the opacity slider. */
class AlphaToggleClickListener implements View.OnClickListener {

    final MainFragment fragment;

    AlphaToggleClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideAllPanels();
        // The visibility read here is whatever hideAllPanels left in place.
        if (fragment.alphaBox.getVisibility() == View.VISIBLE) {
            fragment.alphaBox.setVisibility(View.GONE);
        } else {
            fragment.syncAlphaBar();
        }
    }
}
