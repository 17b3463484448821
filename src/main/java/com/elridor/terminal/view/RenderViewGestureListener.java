/*
 * Turns gestures on the render view into actions: a double tap toggles the camera zoom unless the
 * UI overlay takes it, and a single tap goes to the overlay.
 */
package com.elridor.terminal.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.elridor.terminal.entity.ui.UIEntity;

/**
 * OnGestureListener class.
 */
class RenderViewGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final Camera camera;
    private final UIEntity uiEntity;

    public RenderViewGestureListener(Camera camera, UIEntity uiEntity) {
        this.camera = camera;
        this.uiEntity = uiEntity;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (!uiEntity.consumesMotionEvent(e)) {
            camera.switchZoomLevel();
        }

        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returns whatever the overlay reports, so an unhandled tap is marked unconsumed.
        return uiEntity.propagateTouch(e);
    }
}
