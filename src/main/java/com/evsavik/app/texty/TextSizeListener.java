/*
 * Seek bar listener that sets the current text item's size to the bar's value on each progress
 * change, live while dragging. The fromUser flag is ignored, so changes not made by the user also
 * apply, and nothing happens while no item is current.
 */
package com.evsavik.app.texty;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

class TextSizeListener implements DiscreteSeekBar.OnProgressChangeListener {

    final MainFragment fragment;

    TextSizeListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        BaseItem currentText = fragment.currentText;
        if (currentText != null) {
            currentText.setTextSize(value);
        }
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }
}
