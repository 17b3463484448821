/*
 * Animates an angle about the z-axis. configureAnimation restarts the timeline, and each rotate
 * call snapshots it to interpolate curAngle before applying it to the GL matrix. setAngle jumps
 * straight to an angle by resetting the animation to completion, so later snapshots leave the
 * angle unchanged.
 */
package com.elridor.terminal.anim;

import android.view.animation.Interpolator;

import javax.microedition.khronos.opengles.GL10;

public class RotateAnimation extends TweenAnimation {

    float startAngle;
    float targetAngle;

    float curAngle;

    public RotateAnimation(Interpolator interpolator) {
        super(interpolator);
    }

    public void rotate(GL10 gl) {
        this.makeSnapshot();
        gl.glRotatef(curAngle, 0, 0, -1);
    }

    @Override
    protected void calculateTweenedValue(float snapTime, boolean flipAnimation) {
        // The flip flag is ignored and false is passed, so looping never mirrors the angle.
        curAngle = Tweener.getIntermediateValue(startAngle, targetAngle, snapTime, false);
    }

    public void configureAnimation(float startAngle, float targetAngle, long durationInMillis) {
        // A duration of zero or less resets to completion, so the angle stays where it is instead
        // of tweening.
        this.resetAnimation(durationInMillis);
        this.startAngle = startAngle;
        this.targetAngle = targetAngle;
    }

    public void setAngle(float angle) {
        this.curAngle = angle;
        this.resetAnimation(0);
    }

    public float getAngle() {
        return curAngle;
    }
}
