package com.evsavik.app.texty;

class OptionSelectListener implements c.b.a.c_2.b_2<CharSequence> {

    final MainFragment fragment;

    OptionSelectListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int position, CharSequence ch) {
        // Positions 0–3 must match the order of the listed options; any other position does
        // nothing.
        switch (position) {
            case 0:
                fragment.openBgColorPicker();
                break;
            case 1:
                fragment.openImageChooser();
                break;
            case 2:
                fragment.showGradientBox();
                break;
            case 3:
                fragment.clearBackground();
                break;
        }
    }
}
