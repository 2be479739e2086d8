package com.evsavik.app.texty;

import android.view.View;

/**
 * Clears the saved gradient list and refreshes the view.
 */
class ClearGradientsClickListener implements View.OnClickListener {

    final MyGradientManager manager;

    ClearGradientsClickListener(MyGradientManager owner) {
        manager = owner;
    }

    @Override
    public void onClick(View v) {
        // The reload follows the clear so the grid reflects the emptied store.
        manager.gradientStore.clearGradientColors();
        manager.reloadGradients();
    }
}
