/*
 * Sends a choice dialog's selection to the fragment's background actions: solid color picker,
 * image picker, gradient box, or clearing the background.
 */
package com.evsavik.app.texty;

import com.yarolegovich.lovelydialog.LovelyChoiceDialog;

class MainFragmentChoiceListener implements LovelyChoiceDialog.OnItemSelectedListener<CharSequence> {
    final MainFragment fragment;

    MainFragmentChoiceListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int which, CharSequence text) {
        // The index is the item's position in the dialog list, so the cases must follow that
        // order; an index above 3 does nothing.
        switch (which) {
            case 0:
                fragment.openBgColorPicker();
                break;
            case 1:
                fragment.openImagePicker();
                break;
            case 2:
                fragment.showGradientBox();
                break;
            case 3:
                fragment.clearBackground();
                break;
        }
    }
}
