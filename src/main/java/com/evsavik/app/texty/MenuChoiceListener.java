/*
 * Maps a position in the main options dialog to a fragment action: share, rate, check for an
 * update, or open more apps.
 */
package com.evsavik.app.texty;

import com.yarolegovich.lovelydialog.LovelyChoiceDialog;

/**
 * Listener for the main options menu item selection, delegating to the parent
 * fragment methods.
 */
class MenuChoiceListener implements LovelyChoiceDialog.OnItemSelectedListener<CharSequence> {

    final MainFragment fragment;

    MenuChoiceListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int itemId, CharSequence text) {
        // Positions 0 to 3 map in that order; any other position does nothing.
        switch (itemId) {
            case 0:
                fragment.shareApp();
                break;
            case 1:
                fragment.rateApp();
                break;
            case 2:
                // Only this choice passes an argument, and its meaning is decided inside
                // checkForUpdate.
                fragment.checkForUpdate(true);
                break;
            case 3:
                fragment.openMoreApps();
                break;
            default:
                break;
        }
    }
}
