/*
 * Maps a choice-dialog index to the opacity target: 0 selects Foreground and 1 selects Background,
 * each followed by syncAlphaBar. Any other index does nothing.
 */
package com.evsavik.app.texty;

import com.yarolegovich.lovelydialog.LovelyChoiceDialog;

class OpacityChoiceListener implements LovelyChoiceDialog.OnItemSelectedListener<CharSequence> {
    final MainFragment fragment;

    OpacityChoiceListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public void onItemSelected(int position, CharSequence text) {
        switch (position) {
            case 0: {
                fragment.paintTarget = MainFragment.PaintTarget.Foreground;
                fragment.syncAlphaBar();
                break;
            }
            case 1: {
                fragment.paintTarget = MainFragment.PaintTarget.Background;
                fragment.syncAlphaBar();
                break;
            }
        }
    }
}
