/*
 * Toggles the corner radius panel: all panels are closed first, then radiusBox is hidden if it is
 * visible, or showRadiusBox is called otherwise.
 */
package com.evsavik.app.texty;

import android.view.View;

/** Shows or hides the image corner radius slider. */
class RadiusToggleClickListener implements View.OnClickListener {

    final MainFragment fragment;

    RadiusToggleClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideAllPanels();
        // The check sees the visibility as left by hideAllPanels.
        if (fragment.radiusBox.getVisibility() == View.VISIBLE) {
            fragment.radiusBox.setVisibility(View.GONE);
        } else {
            fragment.showRadiusBox();
        }
    }
}
