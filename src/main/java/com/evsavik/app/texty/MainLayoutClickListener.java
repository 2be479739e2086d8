/*
 * Click handler that hides the fragment's item controls only when the clicked view's tag, as a
 * string, equals main_layout. The clicked view must therefore carry a tag.
 */
package com.evsavik.app.texty;

import android.view.View;

class MainLayoutClickListener implements View.OnClickListener {

    final MainFragment fragment;

    MainLayoutClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public  void onClick(View v) {
        if (v.getTag().toString().equals("main_layout")) {
            fragment.hideItemControls();
        }
    }
}
