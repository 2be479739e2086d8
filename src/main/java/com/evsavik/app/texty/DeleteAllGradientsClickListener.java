package com.evsavik.app.texty;

import android.view.View;

/** Shows the dialog for deleting all stored gradients. */
class DeleteAllGradientsClickListener implements View.OnClickListener {

    final MyGradientManager manager;

    DeleteAllGradientsClickListener(MyGradientManager owner) {
        manager = owner;
    }

    @Override
    public void onClick(View v) {
        // Only shows a dialog; this click deletes nothing by itself.
        manager.showDeleteAllDialog();
    }
}
