/*
 * Click handler that ignores the clicked view and asks the fragment to show its text color mode
 * dialog.
 */
package com.evsavik.app.texty;

import android.view.View;

class FragmentActionListener implements View.OnClickListener {

    final MainFragment fragment;

    FragmentActionListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public  void onClick(View v) {
        fragment.showTextColorModeDialog();
    }
}
