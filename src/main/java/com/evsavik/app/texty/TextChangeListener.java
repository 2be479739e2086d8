package com.evsavik.app.texty;

import lib.dialog.core.input.TextChangedCallback;

class TextChangeListener implements TextChangedCallback {
    final MainFragment fragment;

    TextChangeListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(String text) {
        // Edits that arrive with no text selected are dropped instead of throwing.
        if (fragment.currentText != null)
            fragment.currentText.setText(text);
    }
}
