/*
 * Runnable whose only work is calling showMoreAppsDialog on the fragment it was built with.
 */
package com.evsavik.app.texty;

/** Shows the more-apps dialog. */
class MoreAppsDialogRunnable implements Runnable {

    final MainFragment fragment;

    MoreAppsDialogRunnable(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showMoreAppsDialog();
    }

}
