/*
 * Seek bar listener that waits until the user releases the bar. It then converts the progress with
 * the fragment's toAlpha, casts the result to int and passes it to applyAlpha; dragging alone
 * changes nothing.
 */
package com.evsavik.app.texty;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

class ScaleSeekListener implements DiscreteSeekBar.OnProgressChangeListener {

    final MainFragment fragment;

    ScaleSeekListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        fragment.applyAlpha(((int)fragment.toAlpha(seekBar.getProgress())));
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value
            , boolean fromUser) {}

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {}
}
