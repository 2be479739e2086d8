/*
 * Runnable that, when run, asks the fragment to show its rate dialog.
 */
package com.evsavik.app.texty;

class RefreshRunnable implements Runnable {

    final MainFragment fragment;

    RefreshRunnable(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showRateDialog();
    }
}
