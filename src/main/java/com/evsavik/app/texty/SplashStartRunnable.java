/*
 * Runnable that asks the Splash to check storage permission, passing the Splash itself as the
 * argument.
 */
package com.evsavik.app.texty;

class SplashStartRunnable implements Runnable {

    final Splash splash;

    SplashStartRunnable(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        splash.checkStoragePermission(splash);
    }
}
