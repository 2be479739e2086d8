/*
 * Click handler that calls the fragment's viewDesign on every click, whichever view was clicked.
 */
package com.evsavik.app.texty;

import android.view.View;

class ViewDesignListener implements View.OnClickListener {
    final MainFragment fragment;

    ViewDesignListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.viewDesign();
    }
}
