package com.evsavik.app.texty;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

class RotationSeekListener implements DiscreteSeekBar.d {

    final MainFragment fragment;

    RotationSeekListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(DiscreteSeekBar seekBar) {
        // Raw progress goes to applyRadius unchanged. The other two callbacks do nothing.
        fragment.applyRadius((seekBar.getProgress()));
    }

    @Override
    public void a(DiscreteSeekBar seekBar, int value
            , boolean fromUser) {}

    @Override
    public void b(DiscreteSeekBar seekBar) {}
}
