/*
 * A click hides the fragment's shadow box. The view is set to GONE, so it takes no layout space.
 */
package com.evsavik.app.texty;

import android.view.View;

class HideShadowBoxListener implements View.OnClickListener {
    final MainFragment fragment;

    HideShadowBoxListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.shadowBox.setVisibility(View.GONE);
    }
}
