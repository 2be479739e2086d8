/*
 * A click hides the fragment's icon box. The view is set to GONE, so it takes no layout space.
 */
package com.evsavik.app.texty;

import android.view.View;

class HideIconBoxListener implements View.OnClickListener {
    final MainFragment fragment;

    HideIconBoxListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.iconBox.setVisibility(View.GONE);
    }
}
