/*
 * Click handler that calls the fragment's hideAllPanels and then toggleTextSizeBox, in that order.
 */
package com.evsavik.app.texty;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {

    final MainFragment fragment;

    ApplyClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideAllPanels();
        fragment.toggleTextSizeBox();
    }
}
