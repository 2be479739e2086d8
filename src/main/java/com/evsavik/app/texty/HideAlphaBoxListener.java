/*
 * A click hides the fragment's alpha box. The view is set to GONE, so it takes no layout space.
 */
package com.evsavik.app.texty;

import android.view.View;

class HideAlphaBoxListener implements View.OnClickListener {
    final MainFragment fragment;

    HideAlphaBoxListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.alphaBox.setVisibility(View.GONE);
    }
}
