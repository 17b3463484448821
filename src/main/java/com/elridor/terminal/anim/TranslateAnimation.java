/*
 * Animates a 3D position. configureAnimation stores the source and destination and restarts the
 * timeline. Each translate call snapshots it, interpolates x, y and z, then applies glTranslatef.
 * setCoords places the position directly and ends any running animation. The getters return the
 * values from the last snapshot or setCoords.
 */
package com.elridor.terminal.anim;

import android.view.animation.Interpolator;

import javax.microedition.khronos.opengles.GL10;

public class TranslateAnimation extends TweenAnimation {

    private float curX;
    private float curY;
    private float curZ;
    private float srcX;
    private float srcY;
    private float srcZ;
    private float destX;
    private float destY;
    private float destZ;

    public TranslateAnimation(Interpolator interpolator) {
        super(interpolator);
    }

    @Override
    protected void calculateTweenedValue(float snapTime, boolean flipAnimation) {
        // All three axes use the same snapTime, so they arrive together; for example source
        // (0,0,0), destination (2,4,0) and snapTime 0.5 give (1,2,0). flipAnimation is ignored.
        curX = Tweener.getIntermediateValue(srcX, destX, snapTime, false);
        curY = Tweener.getIntermediateValue(srcY, destY, snapTime, false);
        curZ = Tweener.getIntermediateValue(srcZ, destZ, snapTime, false);
    }

    public void translate(GL10 gl) {
        this.makeSnapshot();
        gl.glTranslatef(curX, curY, curZ);
    }

    public float getCurX() {
        return curX;
    }

    public float getCurY() {
        return curY;
    }

    public float getCurZ() {
        return curZ;
    }

    public void configureAnimation(float startX, float startY, float startZ, float destX, float destY,
            float destZ, long durationInMillis) {
        // With a duration of zero or less the timeline is left completed, so makeSnapshot never
        // interpolates and the current coordinates stay as they are.
        this.resetAnimation(durationInMillis);
        this.srcX = startX;
        this.srcY = startY;
        this.srcZ = startZ;
        this.destX = destX;
        this.destY = destY;
        this.destZ = destZ;
    }

    public void setCoords(float x, float y, float z) {
        // Resetting first sets the start time to -1, so makeSnapshot skips interpolation and the
        // coordinates set below stay in place until the next configureAnimation.
        this.resetAnimation(0);
        curX = x;
        curY = y;
        curZ = z;
    }
}
