/*
 * Click handler that ignores the clicked view and asks the Splash to request write permission.
 */
package com.evsavik.app.texty;

import android.view.View;

class SplashClickListener implements View.OnClickListener {

    final Splash splash;

    SplashClickListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onClick(View v) {
        splash.requestWritePermission();
    }
}
