package com.evsavik.app.texty;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Only the value-change callback acts; the other two do nothing.
 */
class TextSizeListener implements DiscreteSeekBar.d{

    final MainFragment fragment;

    TextSizeListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(DiscreteSeekBar seekBar) {

    }

    @Override
    public void a(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        BaseItem currentText = fragment.currentText;
        // Changes are ignored while no text item is current. fromUser is not checked, so changes
        // made in code also resize the text.
        if (currentText != null) {
            currentText.setTextSize(value);
        }
    }

    @Override
    public void b(DiscreteSeekBar seekBar) {
    }
}
