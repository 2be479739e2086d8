/*
 * Click handler that hides the panels, then shows the font box if it was not visible, or hides it
 * if it was visible.
 */
package com.evsavik.app.texty;

import android.view.View;

class LayoutToggleListener implements View.OnClickListener {

    final MainFragment fragment;

    LayoutToggleListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideAllPanels();
        if (fragment.fontBox.getVisibility() == View.VISIBLE) {
            fragment.fontBox.setVisibility(View.GONE);
        } else {

            fragment.hideAllPanels();
            fragment.fontBox.setVisibility(View.VISIBLE);
        }
    }
}
