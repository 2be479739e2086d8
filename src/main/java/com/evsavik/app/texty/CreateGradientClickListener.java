package com.evsavik.app.texty;

import android.view.View;

/**
 * Opens the create gradient dialog in the gradient manager.
 */
class CreateGradientClickListener implements View.OnClickListener {

    final MyGradientManager manager;

    CreateGradientClickListener(MyGradientManager owner) {
        manager = owner;
    }

    /**
     * The clicked view is ignored; the manager owns the dialog and its result.
     */
    @Override
    public void onClick(View v) {
        manager.showCreateGradientDialog();
    }
}
