/*
 * Maps the position chosen in the gradient manager's menu dialog to an action on the manager.
 */
package com.evsavik.app.texty;

/**
 * Handles actions selected from the gradient manager menu.
 */
class GradientChoiceListener implements com.yarolegovich.lovelydialog.LovelyChoiceDialog.OnItemSelectedListener<CharSequence> {

    final MyGradientManager manager;

    GradientChoiceListener(MyGradientManager owner) {
        manager = owner;
    }

    @Override
    public void onItemSelected(int id, CharSequence text) {
        // Position 0 adds a random gradient and 1 starts picking the first color; any other
        // position is ignored.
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
