/*
 * A click delegates to the fragment's rateApp. No state is kept in this listener.
 */
package com.evsavik.app.texty;

import android.view.View;

class RateAppListener implements View.OnClickListener {
    final MainFragment fragment;

    RateAppListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.rateApp();
    }
}
