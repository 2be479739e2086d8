package com.evsavik.app.texty;

import android.view.View;

/** Shows the text input dialog for the parent fragment. */
class EditTextClickListener implements View.OnClickListener {

    final MainFragment fragment;

    EditTextClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Panels close first so the dialog opens with no control box showing.
        fragment.hideAllPanels();
        fragment.showEditTextDialog();
    }

}
