/*
 * A click hides the item controls, tells the user which icon changes the background, and opens the
 * insert dialog.
 */
package com.evsavik.app.texty;

import android.view.View;

import com.evsavik.app.textypro.R;

class ChangeBackgroundListener implements View.OnClickListener {
    final MainFragment fragment;

    ChangeBackgroundListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideItemControls();
        fragment.msgText.setText(fragment.getString(R.string.fa_info_circle) + " Use " + fragment.getString(R.string.fa_image) + " to change background");
        fragment.showInsertDialog();
    }
}
