/*
 * A click stores true under "no_more_ask" in the default shared preferences. apply writes to disk
 * asynchronously without blocking the click.
 */
package com.evsavik.app.texty;

import android.preference.PreferenceManager;
import android.view.View;

class NoMoreAskListener implements View.OnClickListener {
    final MainFragment fragment;

    NoMoreAskListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PreferenceManager.getDefaultSharedPreferences(fragment.context).edit().putBoolean("no_more_ask", true).apply();
    }
}
