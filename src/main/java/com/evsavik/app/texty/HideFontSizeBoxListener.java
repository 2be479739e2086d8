/*
 * A click hides the fragment's font size box. The view is set to GONE, so it takes no layout
 * space.
 */
package com.evsavik.app.texty;

import android.view.View;

class HideFontSizeBoxListener implements View.OnClickListener {
    final MainFragment fragment;

    HideFontSizeBoxListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.fontSizeBox.setVisibility(View.GONE);
    }
}
