/*
 * Seek bar listener that sends the bar's raw progress to the fragment's applyShadow when the user
 * releases it. Its progress and start callbacks are empty, so dragging alone changes nothing.
 */
package com.evsavik.app.texty;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

class SpacingSeekListener implements DiscreteSeekBar.OnProgressChangeListener {

    final MainFragment fragment;

    SpacingSeekListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        fragment.applyShadow((seekBar.getProgress()));
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value
            , boolean fromUser) {}

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {}
}
