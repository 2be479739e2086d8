package com.evsavik.app.texty;

import android.widget.GridView;

/**
 * Scrolls the saved gradients grid to the last position.
 */
class GridScrollToEndRunnable implements Runnable {

    final MyGradientManager manager;

    GridScrollToEndRunnable(MyGradientManager owner) {
        manager = owner;
    }

    @Override
    public void run() {
        GridView gridView = manager.gridView;
        // Selects the last item; with an empty grid the position passed is -1.
        gridView.setSelection(gridView.getCount() - 1);
    }
}
