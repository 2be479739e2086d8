package com.evsavik.app.texty;

import android.view.View;

/** Starts the background gradient rotation in the parent fragment. */
class GradientRotateClickListener implements View.OnClickListener {

    final MainFragment fragment;

    GradientRotateClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The clicked view is ignored; each click calls rotateGradient once.
     */
    @Override
    public void onClick(View v) {
        fragment.rotateGradient();
    }

}
