/*
 * A click delegates to the fragment's saveDesignFile. No state is kept in this listener.
 */
package com.evsavik.app.texty;

import android.view.View;

class SaveDesignListener implements View.OnClickListener {
    final MainFragment fragment;

    SaveDesignListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.saveDesignFile();
    }
}
