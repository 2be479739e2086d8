/*
 * Toggles the text shadow panel: all panels are closed first, then shadowBox is hidden if it is
 * still visible, or showShadowBox is called otherwise.
 */
package com.evsavik.app.texty;

import android.view.View;

/** Shows or hides the text shadow controls. */
class ShadowToggleClickListener implements View.OnClickListener {

    final MainFragment fragment;

    ShadowToggleClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideAllPanels();
        if (fragment.shadowBox.getVisibility() == View.VISIBLE) {
            fragment.shadowBox.setVisibility(View.GONE);
        } else {
            fragment.showShadowBox();
        }
    }
}
