/*
 * Applies text confirmed in the input dialog to the current text layer. The input is dropped when
 * no layer is current.
 */
package com.evsavik.app.texty;

import com.yarolegovich.lovelydialog.LovelyTextInputDialog;

class TextChangeListener implements LovelyTextInputDialog.OnTextInputConfirmListener {
    final MainFragment fragment;

    TextChangeListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextInputConfirmed(String text) {
        if (fragment.currentText != null)
            fragment.currentText.setText(text);
    }
}
