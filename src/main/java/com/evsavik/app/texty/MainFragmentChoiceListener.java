package com.evsavik.app.texty;

/**
 * Handles a choice-list pick. Index 0 opens the background color picker, 1 the image chooser, 2
 * the gradient box and 3 clears the background; any other index does nothing.
 */
class MainFragmentChoiceListener implements c.b.a.c_2.b_2<CharSequence> {
    final MainFragment fragment;

    MainFragmentChoiceListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int which, CharSequence text) {
        switch (which) {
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
