/*
 * A click delegates to the fragment's openMoreApps. No state is kept in this listener.
 */
package com.evsavik.app.texty;

import android.view.View;

class OpenMoreAppsListener implements View.OnClickListener {
    final MainFragment fragment;

    OpenMoreAppsListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openMoreApps();
    }
}
