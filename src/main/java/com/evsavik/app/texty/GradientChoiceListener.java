package com.evsavik.app.texty;

/**
 * Handles actions selected from the gradient manager menu.
 */
class GradientChoiceListener implements c.b.a.c_2.b_2<CharSequence> {

    final MyGradientManager manager;

    GradientChoiceListener(MyGradientManager owner) {
        manager = owner;
    }

    @Override
    public void a(int id, CharSequence text) {
        // Ids follow the menu order: 0 adds a random gradient, 1 starts color picking; others are
        // ignored.
        switch (id) {
            case 0:
                manager.addRandomGradient();
                break;
            case 1:
                manager.pickFirstColor();
                break;
            default:
                break;
        }
    }
}
