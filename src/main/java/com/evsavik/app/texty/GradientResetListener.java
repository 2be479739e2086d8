/*
 * Click handler that ignores the clicked view and tells the gradient manager to delete its
 * selected items.
 */
package com.evsavik.app.texty;

import android.view.View;

class GradientResetListener implements View.OnClickListener {

    final MyGradientManager manager;

    GradientResetListener(MyGradientManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
       manager.deleteSelected();
    }
}
