package com.elridor.terminal.anim;

import android.view.animation.Interpolator;

/**
 * Implementation of a {@link TweenAnimation} that animates the value of a
 * {@link Float}.
 * 
 */
public class ValueAnimation extends TweenAnimation {

    /**
     * startValue and targetValue define the tween. curValue holds the result of the last snapshot
     * or setValue.
     */
    float startValue;
    float targetValue;

    float curValue;

    /**
     * Create a finite ValueAnimation.
     * 
     * @param interpolator The interpolator for the timeline animation.
     */
    public ValueAnimation(Interpolator interpolator) {
        // Runs once and never mirrors.
        super(interpolator);
    }

    /**
     * Create an (in)finite ValueAnimation.
     * 
     * @param interpolator The interpolator for the timeline.
     * @param loopAnimation Whether the animation should loop or run to
     *            completion.
     */
    public ValueAnimation(Interpolator interpolator, boolean loopAnimation) {
        // Loops without mirroring, so each loop starts again from startValue.
        super(interpolator, loopAnimation, false);
    }
    /**
     * Create an (in)finite ValueAnimation.
     * 
     * @param interpolator The interpolator for the timeline.
     * @param loopAnimation Whether the animation should loop or run to
     *            completion.
     * @param mirrorOnLoopAnimation Whether or not the animation should mirror on the timeline along the x-axis.
     *            If the animation mirrors on the x-axis, the snap values will look like a bouncing effect.
     */
    public ValueAnimation(Interpolator interpolator, boolean loopAnimation, boolean mirrorOnLoopAnimation) {
        super(interpolator, loopAnimation, mirrorOnLoopAnimation);
    }

    @Override
    protected void calculateTweenedValue(float snapTime, boolean flipped) {
        // When mirroring, flipped alternates on each loop, so the value bounces from start to
        // target and back.
        this.curValue = Tweener.getIntermediateValue(startValue, targetValue, snapTime, flipped);
    }

    /**
     * Configure the float value that will be tweened along the timeline.
     * 
     * @param startValue The starting value.
     * @param targetValue The ending value.
     * @param durationInMillis The duration that the value will change from start
     *            to end values.
     */
    public void configureAnimation(float startValue, float targetValue, long durationInMillis) {
        // Leaves curValue alone. Until the first snapshot after the start delay, getValue returns
        // the previous value.
        this.resetAnimation(durationInMillis);
        this.startValue = startValue;
        this.targetValue = targetValue;
    }

    /**
     * Get the current float value for the animation.
     * 
     * @return The tweened value since the last {@link #makeSnapshot()} was
     *         called.
     */
    public float getValue() {
        return curValue;
    }

    /**
     * Set the current value for the animation.
     * 
     * @param value The value of the animation.
     */
    public void setValue(float value) {
        // Does not stop a running tween. The next snapshot overwrites this value unless the
        // animation is stopped or waiting.
        this.curValue = value;
    }
}
