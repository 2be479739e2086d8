/*
 * Gesture callbacks that claim every single tap-up by returning true; the owning touch handler is
 * stored but not used here.
 */
package com.evsavik.app.texty;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Reports single-tap gestures as handled.
 */
class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    TapGestureListener(MainFragment.ItemTouchHandler owner) {
        gestureOwner = owner;
    }

    final MainFragment.ItemTouchHandler gestureOwner;

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return true;
    }
}
