/*
 * Maps the position chosen in a choice dialog to a background action on the fragment. Position 0
 * opens the color picker, 1 opens the image picker, 2 shows the gradient box and 3 clears the
 * background. Any other position does nothing.
 */
package com.evsavik.app.texty;

import com.yarolegovich.lovelydialog.LovelyChoiceDialog;

class OptionSelectListener implements LovelyChoiceDialog.OnItemSelectedListener<CharSequence> {

    final MainFragment fragment;

    OptionSelectListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int position, CharSequence ch) {
        switch (position) {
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
