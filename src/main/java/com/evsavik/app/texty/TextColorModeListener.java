package com.evsavik.app.texty;

import com.yarolegovich.lovelydialog.LovelyChoiceDialog;

/**
 * Index 0 opens the text color picker. Indices 1 to 4 call showColorPickDialog with the index plus
 * one, so 2 passes 3. Any other index does nothing.
 */
class TextColorModeListener implements LovelyChoiceDialog.OnItemSelectedListener<CharSequence> {
    final MainFragment fragment;

    TextColorModeListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public void onItemSelected(int i, CharSequence text) {
        switch (i) {
            case 0: {
                fragment.openTextColorPicker();
                break;
            }
            case 1: {
                fragment.showColorPickDialog(2);
                break;
            }
            case 2: {
                fragment.showColorPickDialog(3);
                break;
            }
            case 3: {
                fragment.showColorPickDialog(4);
                break;
            }
            case 4: {
                fragment.showColorPickDialog(5);
                break;
            }
        }
    }
}
