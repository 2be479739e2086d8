package com.evsavik.app.texty;

import android.view.View;

/** Shows the dialog for deleting the selected gradient. */
class DeleteSelectedGradientClickListener implements View.OnClickListener {

    final MyGradientManager manager;

    DeleteSelectedGradientClickListener(MyGradientManager owner) {
        manager = owner;
    }

    @Override
    public void onClick(View v) {
        // Only opens the dialog; this click deletes nothing on its own.
        manager.showDeleteSelectedDialog();
    }
}
