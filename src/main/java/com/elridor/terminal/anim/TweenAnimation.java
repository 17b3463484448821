package com.elridor.terminal.anim;

import android.view.animation.Interpolator;

/**
 * Abstract class that utilizes the {@link Tweener} to create animations along
 * an interpolated timeline that is either finite with a defined duration or
 * infinite with a loop.
 * 
 */
public abstract class TweenAnimation {

    private final Interpolator interpolator;
    /**
     * -1 means stopped or finished, 0 means waiting for the start delay, and a positive value is
     * the timeline start in milliseconds.
     */
    private long startTime;
    /**
     * An absolute timestamp. At its default of 0 the timeline starts on the first snapshot after a
     * reset.
     */
    private long startDelay;
    private float duration;
    private final boolean loopAnimation;
    private boolean flipAnimation;
    private boolean mirrorOnLoopAnimation;

    /**
     * Create a finite animation that will only run once along the interpolation
     * timeline.
     * 
     * @param interpolator The interpolator for the timeline.
     */
    public TweenAnimation(Interpolator interpolator) {
        this(interpolator, false);
    }

    /**
     * Create a finite or infinite animation.
     * 
     * @param interpolator The interpolator for the timeline.
     * @param loopAnimation Whether the animation should loop forever or just
     *            run once.
     */
    public TweenAnimation(Interpolator interpolator, boolean loopAnimation) {
        this.interpolator = interpolator;
        this.loopAnimation = loopAnimation;
        this.startTime = -1;
    }
    /**
     * Create a finite or infinite animation.
     * 
     * @param interpolator The interpolator for the timeline.
     * @param loopAnimation Whether the animation should loop forever or just
     *            run once.
     * @param mirrorOnLoopAnimation Whether the animation should mirror on each loop or not.
     *                              If true, the animation will bounce along the x-axis loops.
     */
    public TweenAnimation(Interpolator interpolator, boolean loopAnimation, boolean mirrorOnLoopAnimation) {
        this.interpolator = interpolator;
        this.loopAnimation = loopAnimation;
        this.mirrorOnLoopAnimation = mirrorOnLoopAnimation;
        this.startTime = -1;
    }

    /**
     * Advance to the requested time in the animation and snapshot the value of
     * the tweened element.
     */
    public void makeSnapshot() {
        // Start the timeline once the start delay has passed
        if (this.startTime == 0) {
            long currentTime = System.currentTimeMillis();
            if (currentTime > startDelay) {
                this.startTime = currentTime;
            }
        }
        
        // Nothing is recalculated while stopped or waiting, so the current value stays as last
        // set.
        if (this.startTime > 0) {
            // Snapshot the time on an interpolated timeline
            float snapTime = Tweener.snapTime(startTime, this.duration, this.interpolator);
            
            // When the timeline completes, restart looping animations while
            // keeping the time already passed into the next loop, otherwise
            // stop the animation.
            if (snapTime == 1.0f) {
                // A looping timeline carries its overrun into the next loop instead of snapping
                // back to the start.
                if (this.loopAnimation) {
                    startTime = this.getStartLoopTime();
                    snapTime = Tweener.snapTime(startTime, this.duration, this.interpolator);
                    if (this.mirrorOnLoopAnimation) {
                        flipAnimation = !flipAnimation;
                    }
                } else {
                    // The final value for 1.0 is still calculated below before the animation
                    // stops.
                    startTime = -1;
                }
            }
            // Calculate the intermediate tweened values
            this.calculateTweenedValue(snapTime, flipAnimation);
        }
    }

    /**
     * Calculate the tweened value only when actually moving from one value to
     * another.
     * 
     * @param snapTime The time between 0.0 and 1.0 snapshotted from the
     *            animation.
     * @param flipped Whether or not the tweened value should be flipped around
     *            the axis timeline.
     */
    protected abstract void calculateTweenedValue(float snapTime, boolean flipped);

    /**
     * Get the start time for an infinite animation looping.
     * 
     * @return The start time for a loop that attempts to preserve the timeline
     *         was on and bounded by the interpolation start time.
     */
    private long getStartLoopTime() {
        // Example: start 1000, duration 300, now 1750. The excess is 750 % 300 = 150, so the new
        // start is 1600 and the loop begins 150 ms in.
        long currentTime = System.currentTimeMillis();
        float excessPassedTime = (currentTime - this.startTime) % duration;
        return currentTime - Math.round(excessPassedTime);
    }

    /**
     * The start delay is not touched here, so one set earlier still gates the next start.
     */
    public void resetAnimation(long durationInMilliseconds) {
        // Only reset the timeline if a positive duration is passed in
        if (durationInMilliseconds > 0) {
            // Reset the duration and reset the timestamp to trigger a delay
            this.duration = durationInMilliseconds;
            this.startTime = 0;
        } else {
            // Reset to completion
            this.duration = 0;
            // Zero or negative duration finishes at once. The next snapshot computes nothing and
            // leaves the current value as it is.
            this.startTime = -1;
        }
    }

    public void setStartDelay(long startDelay) {
        // Stores now plus the delay. Example: a delay of 200 at time 5000 means the timeline
        // starts on the first snapshot after 5200.
        this.startDelay = (System.currentTimeMillis() + startDelay);
    }
}
