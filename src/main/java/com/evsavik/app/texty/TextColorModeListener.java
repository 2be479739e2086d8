package com.evsavik.app.texty;

/**
 * Index 0 opens the text color picker. Indices 1 to 4 call startColorPicking with the index plus
 * one, so 2 passes 3. Any other index does nothing.
 */
class TextColorModeListener implements c.b.a.c_2.b_2<CharSequence> {
    final MainFragment fragment;

    TextColorModeListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public void a(int i, CharSequence text) {
        switch (i) {
            case 0: {
                fragment.openTextColorPicker();
                break;
            }
            case 1: {
                fragment.startColorPicking(2);
                break;
            }
            case 2: {
                fragment.startColorPicking(3);
                break;
            }
            case 3: {
                fragment.startColorPicking(4);
                break;
            }
            case 4: {
                fragment.startColorPicking(5);
                break;
            }
        }
    }
}
