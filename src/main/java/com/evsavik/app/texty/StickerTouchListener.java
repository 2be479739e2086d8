/*
 * Handles touches for a sticker layer and its scale and resize buttons, choosing a path by the
 * touched view's tag. Dragging the layer itself moves it by each move's raw delta. The scale
 * button turns the layer to follow the finger around a center computed on ACTION_DOWN and reports
 * the scale direction through onScaled, while the two resize buttons grow or shrink the layout
 * width or height. All gesture state lives in BaseLayer fields, so ACTION_DOWN must come before
 * ACTION_MOVE for a gesture to use fresh values. After each handled control move the reference
 * point is reset and the layer is laid out again.
 */
package com.evsavik.app.texty;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class StickerTouchListener implements View.OnTouchListener {
    /**
     * Layer whose fields hold the gesture state and whose position, size and rotation this
     * listener changes.
     */
    final BaseLayer sticker;

    StickerTouchListener(BaseLayer layer) {
        this.sticker = layer;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Selection is reported on every event, moves included, before the tag is checked.
        if (sticker.touchCallback != null) {
            sticker.touchCallback.onViewSelected(sticker.childView);
        }
        // The tag is dereferenced without a null check, so every view given this listener must
        // carry a tag.
        if (view.getTag().equals("DraggableViewGroup")) {
            // Every path in this branch returns true, which consumes the whole gesture so that
            // later moves keep arriving here.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.v("com.knef.stickerView", "sticker view action down");
                    sticker.lastDragX = event.getRawX();
                    sticker.lastDragY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    Log.v("com.knef.stickerView", "sticker view action move");
                    // Measured from the previous move, not from the down point, so each event
                    // moves the layer one step. For example, last x 300 and now 312 with getX 50
                    // gives setX 62, and 312 becomes the next reference.
                    float deltaX = event.getRawX() - sticker.lastDragX;
                    float deltaY = event.getRawY() - sticker.lastDragY;
                    sticker.setX(sticker.getX() + deltaX);
                    sticker.setY(sticker.getY() + deltaY);
                    sticker.lastDragX = event.getRawX();
                    sticker.lastDragY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_UP:
                    Log.v("com.knef.stickerView", "sticker view action up");
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    return true;
                default:
                    return true;
            }
        }

        // Scale button: this branch rotates the layer and calls onScaled, but leaves its layout
        // size unchanged.
        if (view.getTag().equals("iv_scale")) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.v("com.knef.stickerView", "iv_scale action down");
                    // Snapshot of position, touch point and size at the start of the gesture.
                    sticker.originX = sticker.getX();
                    sticker.originY = sticker.getY();
                    sticker.touchDownX = event.getRawX();
                    sticker.touchDownY = event.getRawY();
                    sticker.startWidth = sticker.getLayoutParams().width;
                    sticker.startHeight = sticker.getLayoutParams().height;

                    sticker.lastRawX = event.getRawX();
                    sticker.lastRawY = event.getRawY();
                    // Center x is the layer's x plus the parent's x plus half the width; for
                    // example, 100 + 0 + 400/2 = 300.
                    View parentView = (View) sticker.getParent();
                    sticker.centerX = sticker.getX() + parentView.getX()
                            + sticker.getWidth() / 2.0f;
                    // The status bar height is added to centerY: the platform's own, else 25 dp.
                    // For example, density 2.625 gives ceil(65.625) = 66 px.
                    double statusBarOffset = Math.ceil(25.0f * sticker.getContext().getResources().getDisplayMetrics().density );
                    // A positive identifier means the platform defines the dimen, and its pixel
                    // size replaces the fallback.
                    int resourceId = sticker.getResources()
                            .getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        statusBarOffset = sticker.getResources().getDimensionPixelSize(resourceId);
                    }
                    // The status bar offset is added so the center lines up with raw screen y; for
                    // example, y 200, parent y 0, offset 66 and height 400 give 466.
                    sticker.centerY = sticker.getY() + parentView.getY()
                            + statusBarOffset + sticker.getHeight() / 2.0f;

                // ACTION_DOWN falls through to this return, so the shared update after the switch
                // does not run on down.
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    return true;

                case MotionEvent.ACTION_UP:
                    Log.v("com.knef.stickerView", "iv_scale action up");

                    return true;
                case MotionEvent.ACTION_MOVE:
                    Log.v("com.knef.stickerView", "iv_scale action move");

                    sticker.rawX = event.getRawX();
                    sticker.rawY = event.getRawY();

                    // dragAngle is the drag direction since the reference point, and radialAngle is the
                    // direction from the center to that point, both in radians.
                    double dragAngle = Math.atan2(event.getRawY() - sticker.touchDownY,
                            event.getRawX() - sticker.touchDownX);

                    double radialAngle = Math.atan2(sticker.touchDownY - sticker.centerY,
                            sticker.touchDownX - sticker.centerX);

                    // The absolute difference of two atan2 results in degrees ranges from 0 to
                    // 360. Only values within 25 of 0 (outward along the radius) or within 25 of
                    // 180 (inward) count as a radial drag.
                    double angle_diff = Math.abs(dragAngle - radialAngle) * 180 / Math.PI;
                    Log.v("com.knef.stickerView", "angle_diff: " + angle_diff);

                    // Distances from the center to the reference point and to the current point; a
                    // larger current distance means the finger moved away from the center.
                    double initialDistance = sticker.distance(sticker.centerX, sticker.centerY,
                            sticker.touchDownX, sticker.touchDownY);
                    double currentDistance = sticker.distance(sticker.centerX, sticker.centerY,
                            event.getRawX(), event.getRawY());

                    // Half the 200 dp default is the shrink floor: shrinking is reported only
                    // while both width and height exceed it, which is 100 px at 160 dpi.
                    int defaultSize = BaseLayer.dpToPx(200, sticker.getContext());
                    if (currentDistance > initialDistance &&
                            (angle_diff < 25 ||
                                    Math.abs(angle_diff - 180) < 25)) {

                        double distanceDiff =
                                Math.round(Math.max((double) Math.abs(event.getRawX() - sticker.touchDownX),
                                        (double) Math.abs(event.getRawY() - sticker.touchDownY)));

                        sticker.onScaled(true);
                    } else {
                        if (currentDistance < initialDistance &&
                                (angle_diff < 25 ||
                                        Math.abs(angle_diff - 180) < 25)) {
                            if (sticker.getLayoutParams().width > defaultSize / 2 &&
                                    sticker.getLayoutParams().height > defaultSize / 2) {
                                double distanceDiff = Math.round(
                                        Math.max((double) Math.abs(event.getRawX() - sticker.touchDownX),
                                                (double) Math.abs(event.getRawY() - sticker.touchDownY)));

                                sticker.onScaled(false);
                            }
                        }
                    }

                    // The rotation follows the finger's angle around the center, minus 45 because
                    // the bottom-right button of a square layer lies at 45° in screen coordinates.
                    // A finger at 45° therefore gives rotation 0.
                    double angle =
                            Math.atan2(event.getRawY() - sticker.centerY,
                                    event.getRawX() - sticker.centerX) * 180
                                    / Math.PI;
                    Log.v("com.knef.stickerView", "log angle: " + angle);
                    sticker.setRotation(
                            (float) angle - 45
                    );
                    Log.v("com.knef.stickerView", "getRotation(): " + sticker.getRotation());

                    sticker.onRotated();

                    // Saved for the next move; the shared code below then makes the current point
                    // the new reference.
                    sticker.lastRawX = sticker.rawX;
                    sticker.lastRawY = sticker.rawY;
                    // Unlike the other cases, break reaches the shared update after the switch.
                    break;
                default:
                    return true;
            }
        } else if (view.getTag().equals("iv_resize_h")) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.v("com.knef.stickerView", "iv_resize_h action down");
                    sticker.originX = sticker.getX();
                    sticker.originY = sticker.getY();
                    sticker.touchDownX = event.getRawX();
                    sticker.touchDownY = event.getRawY();
                    sticker.startWidth = sticker.getLayoutParams().width;
                    sticker.startHeight = sticker.getLayoutParams().height;

                    sticker.lastRawX = event.getRawX();
                    sticker.lastRawY = event.getRawY();
                    View parentView = (View) sticker.getParent();
                    sticker.centerX = sticker.getX() + parentView.getX()
                            + sticker.getWidth() / 2.0f;
                    double statusBarOffset = Math.ceil(25.0f * sticker.getContext().getResources().getDisplayMetrics().density );
                    int resourceId = sticker.getResources()
                            .getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        statusBarOffset = sticker.getResources().getDimensionPixelSize(resourceId);
                    }
                    sticker.centerY = sticker.getY() + parentView.getY()
                            + statusBarOffset + sticker.getHeight() / 2.0f;

                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    return true;

                case MotionEvent.ACTION_UP:
                    Log.v("com.knef.stickerView", "iv_resize_h action up");

                    return true;
                case MotionEvent.ACTION_MOVE:
                    Log.v("com.knef.stickerView", "iv_resize_h action move");

                    sticker.rawX = event.getRawX();
                    sticker.rawY = event.getRawY();

                    double dragAngle = Math.atan2(event.getRawY() - sticker.touchDownY,
                            event.getRawX() - sticker.touchDownX);

                    double radialAngle = Math.atan2(sticker.touchDownY - sticker.centerY,
                            sticker.touchDownX - sticker.centerX);

                    double angle_diff = Math.abs(dragAngle - radialAngle) * 180 / Math.PI;
                    Log.v("com.knef.stickerView", "angle_diff: " + angle_diff);

                    double initialDistance = sticker.distance(sticker.centerX, sticker.centerY,
                            sticker.touchDownX, sticker.touchDownY);
                    double currentDistance = sticker.distance(sticker.centerX, sticker.centerY,
                            event.getRawX(), event.getRawY());

                    int defaultSize = BaseLayer.dpToPx(200, sticker.getContext());
                    if (currentDistance > initialDistance &&
                            (angle_diff < 25 ||
                                    Math.abs(angle_diff - 180) < 25)) {

                        // The step is the larger axis displacement from the reference point,
                        // rounded, and since the reference resets each move it is the change per
                        // event. For example, a move of 12 px in x and 5 in y gives 12, so the
                        // width grows by 12.
                        double distanceDiff =
                                Math.round(Math.max((double) Math.abs(event.getRawX() - sticker.touchDownX),
                                        (double) Math.abs(event.getRawY() - sticker.touchDownY)));

                        // The params object is edited in place, and the change takes effect
                        // through the requestLayout call at the end of onTouch.
                        sticker.getLayoutParams().width += distanceDiff;

                        sticker.onScaled(true);
                    } else {
                        if (currentDistance < initialDistance &&
                                (angle_diff < 25 ||
                                        Math.abs(angle_diff - 180) < 25)) {
                            // The floor is checked before subtracting, so one step can leave a
                            // dimension slightly below half the default size.
                            if (sticker.getLayoutParams().width > defaultSize / 2 &&
                                    sticker.getLayoutParams().height > defaultSize / 2) {
                                double distanceDiff = Math.round(
                                        Math.max((double) Math.abs(event.getRawX() - sticker.touchDownX),
                                                (double) Math.abs(event.getRawY() - sticker.touchDownY)));

                                sticker.getLayoutParams().width -= distanceDiff;

                                sticker.onScaled(false);
                            }
                        }
                    }
                    break;
                default:
                    return true;
            }
        } else if (view.getTag().equals("iv_resize_v")) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.v("com.knef.stickerView", "iv_resize_v action down");
                    sticker.originX = sticker.getX();
                    sticker.originY = sticker.getY();
                    sticker.touchDownX = event.getRawX();
                    sticker.touchDownY = event.getRawY();
                    sticker.startWidth = sticker.getLayoutParams().width;
                    sticker.startHeight = sticker.getLayoutParams().height;

                    sticker.lastRawX = event.getRawX();
                    sticker.lastRawY = event.getRawY();
                    View parentView = (View) sticker.getParent();
                    sticker.centerX = sticker.getX() + parentView.getX()
                            + sticker.getWidth() / 2.0f;
                    double statusBarOffset = Math.ceil(25.0f * sticker.getContext().getResources().getDisplayMetrics().density );
                    int resourceId = sticker.getResources()
                            .getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        statusBarOffset = sticker.getResources().getDimensionPixelSize(resourceId);
                    }
                    sticker.centerY = sticker.getY() + parentView.getY()
                            + statusBarOffset + sticker.getHeight() / 2.0f;

                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    return true;

                case MotionEvent.ACTION_UP:
                    Log.v("com.knef.stickerView", "iv_resize_v action up");

                    return true;
                case MotionEvent.ACTION_MOVE:
                    Log.v("com.knef.stickerView", "iv_resize_v action move");

                    sticker.rawX = event.getRawX();
                    sticker.rawY = event.getRawY();

                    double dragAngle = Math.atan2(event.getRawY() - sticker.touchDownY,
                            event.getRawX() - sticker.touchDownX);

                    double radialAngle = Math.atan2(sticker.touchDownY - sticker.centerY,
                            sticker.touchDownX - sticker.centerX);

                    double angle_diff = Math.abs(dragAngle - radialAngle) * 180 / Math.PI;
                    Log.v("com.knef.stickerView", "angle_diff: " + angle_diff);

                    double initialDistance = sticker.distance(sticker.centerX, sticker.centerY,
                            sticker.touchDownX, sticker.touchDownY);
                    double currentDistance = sticker.distance(sticker.centerX, sticker.centerY,
                            event.getRawX(), event.getRawY());

                    int defaultSize = BaseLayer.dpToPx(200, sticker.getContext());
                    if (currentDistance > initialDistance &&
                            (angle_diff < 25 ||
                                    Math.abs(angle_diff - 180) < 25)) {

                        double distanceDiff =
                                Math.round(Math.max((double) Math.abs(event.getRawX() - sticker.touchDownX),
                                        (double) Math.abs(event.getRawY() - sticker.touchDownY)));

                        sticker.getLayoutParams().height += distanceDiff;

                        sticker.onScaled(true);
                    } else {
                        if (currentDistance < initialDistance &&
                                (angle_diff < 25 ||
                                        Math.abs(angle_diff - 180) < 25)) {
                            if (sticker.getLayoutParams().width > defaultSize / 2 &&
                                    sticker.getLayoutParams().height > defaultSize / 2) {
                                double distanceDiff = Math.round(
                                        Math.max((double) Math.abs(event.getRawX() - sticker.touchDownX),
                                                (double) Math.abs(event.getRawY() - sticker.touchDownY)));

                                sticker.getLayoutParams().height -= distanceDiff;

                                sticker.onScaled(false);
                            }
                        }
                    }
                    break;
                default:
                    return true;
            }
        } else {
            // Views with any other tag consume the event without changing any state.
            return true;
        }

        // Only ACTION_MOVE on the scale or resize buttons reaches here. Resetting the reference
        // makes the next step measure only new movement, and the invalidate and relayout calls
        // apply the changed size or rotation.
        sticker.touchDownX = event.getRawX();
        sticker.touchDownY = event.getRawY();
        sticker.postInvalidate();
        sticker.requestLayout();

        return true;
    }
}
