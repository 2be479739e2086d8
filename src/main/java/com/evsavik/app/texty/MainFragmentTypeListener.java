/*
 * Turns a choice dialog's pick into new content on the fragment: text is added at once, an image
 * goes through the picker, and icons toggle a box.
 */
package com.evsavik.app.texty;

import com.yarolegovich.lovelydialog.LovelyChoiceDialog;

class MainFragmentTypeListener implements LovelyChoiceDialog.OnItemSelectedListener<CharSequence> {
    final MainFragment fragment;

    MainFragmentTypeListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int which, CharSequence text) {
        // Indexes follow the dialog's item order; anything outside 0 to 2 matches no case.
        switch (which) {
            case 0:
                fragment.selectedType = MainFragment.ContentType.TEXT;
                fragment.addTextItem();
                break;
            case 1:
                fragment.selectedType = MainFragment.ContentType.IMAGE;
                // Type and pending action are both stored on the fragment before the picker opens,
                // so they are already set when its result returns.
                fragment.pendingAction = MainFragment.ImageAction.New;
                fragment.openImagePicker();
                break;
            case 2:
                fragment.toggleIconBox();
                break;
        }
    }
}
