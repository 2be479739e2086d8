/*
 * Click listener whose onClick does nothing; the stored fragment reference is not read here.
 */
package com.evsavik.app.texty;

import android.view.View;

/** Click handler that does nothing. */
class NoOpClickListener implements View.OnClickListener {

    final MainFragment fragment;

    NoOpClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
