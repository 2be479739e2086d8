/*
 * A click finishes the activity behind the fragment's context, which must be an Activity for the
 * cast to hold.
 */
package com.evsavik.app.texty;

import android.app.Activity;
import android.view.View;

class FinishActivityListener implements View.OnClickListener {
    final MainFragment fragment;

    FinishActivityListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((Activity) fragment.context).finish();
    }
}
