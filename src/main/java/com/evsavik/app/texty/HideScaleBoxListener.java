/*
 * A click hides the fragment's scale box. The view is set to GONE, so it takes no layout space.
 */
package com.evsavik.app.texty;

import android.view.View;

class HideScaleBoxListener implements View.OnClickListener {
    final MainFragment fragment;

    HideScaleBoxListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.scaleBox.setVisibility(View.GONE);
    }
}
