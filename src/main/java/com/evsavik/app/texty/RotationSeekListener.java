/*
 * Seek bar listener that applies a corner radius on the fragment only when the user lets go of the
 * bar, so one drag produces one update.
 */
package com.evsavik.app.texty;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

class RotationSeekListener implements DiscreteSeekBar.OnProgressChangeListener {

    final MainFragment fragment;

    RotationSeekListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        // Raw progress goes to applyCornerRadius unchanged. The other two callbacks do nothing.
        fragment.applyCornerRadius((seekBar.getProgress()));
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value
            , boolean fromUser) {}

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {}
}
