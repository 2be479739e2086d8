/*
 * A click hides the fragment's message text. The view is set to GONE, so it takes no layout space.
 */
package com.evsavik.app.texty;

import android.view.View;

class HideMessageListener implements View.OnClickListener {
    final MainFragment fragment;

    HideMessageListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.msgText.setVisibility(View.GONE);
    }
}
