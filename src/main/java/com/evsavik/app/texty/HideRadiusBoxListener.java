/*
 * A click hides the fragment's radius box. The view is set to GONE, so it takes no layout space.
 */
package com.evsavik.app.texty;

import android.view.View;

class HideRadiusBoxListener implements View.OnClickListener {
    final MainFragment fragment;

    HideRadiusBoxListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.radiusBox.setVisibility(View.GONE);
    }
}
