package com.elridor.terminal.anim;

import android.view.animation.Interpolator;

/**
 * Utility tweener class that provides the interface to calculate intermediate
 * values along the way from a source to destination value.
 * 
 */
public class Tweener {

    /**
     * Snapshot the timeline that has a time duration starting at the start
     * time and its timeline interpolated with the interpolator.
     * 
     * @param startTime the time in milliseconds at which the timeline starts.
     * @param duration the duration of the timeline.
     * @param interpolator the interpolator used to shape the timeline.
     * @return A float indicating the snap shot on the interpolator timeline for
     *         the duration.
     */
    public static float snapTime(long startTime, float duration,
            Interpolator interpolator) {
        // Example: start 1000, duration 400, now 1100 gives a linear time of 0.25 before
        // interpolation. With a duration of 0 the time jumps from 0 to 1 at startTime.
        long currentTime = System.currentTimeMillis();
        float linearTime = 0;
        if (duration != 0) {
            linearTime = (float) (currentTime - startTime) / duration;
        } else {
            if(currentTime < startTime){
                linearTime = 0;
            } else{
                linearTime = 1;
            }
        }
        // Clamping holds the result at 1 once the duration has passed. makeSnapshot detects
        // completion by this returning exactly 1.0f.
        linearTime = Math.min(linearTime, 1.0f);
        linearTime = Math.max(linearTime, 0.0f);
        return interpolator.getInterpolation(linearTime);
    }

    /**
     * Get the tweened value from the source to the destination based on the
     * tweened value.
     * 
     * @param source The source of the value before tweening.
     * @param destination The destination of the calculated value.
     * @param tweenedValue The value to try and find an intermediate between the
     *            source and destination values.
     * @return The intermediate value between the source and destination based
     *         on how far along the tweened value is snapshotted.
     */
    public static float getIntermediateValue(float source, float destination,
            float tweenedValue) {
        return getIntermediateValue(source, destination, tweenedValue, false);
    }

    /**
     * Get the tweened value from the source to the destination based on the
     * tweened value.
     * 
     * @param source The source of the value before tweening.
     * @param destination The destination of the calculated value.
     * @param tweenedValue The value to try and find an intermediate between the
     *            source and destination values.
     * @param mirrorValue Whether or not the value should be flipped when
     *            calculating the value.
     * @return The intermediate value between the source and destination based
     *         on how far along the tweened value is snapshotted.
     */

    static float getIntermediateValue(float source, float destination,
            float tweenedValue, boolean mirrorValue) {
        // Mirroring swaps the endpoints, so progress runs from destination back to source.
        if (mirrorValue) {
            float temp = source;
            source = destination;
            destination = temp;
        }
        // Example: source 10, destination 20, value 0.25 gives 12.5. Values outside 0 to 1 from
        // overshooting interpolators extrapolate past the endpoints. Equal endpoints return source
        // for any value.
        if (source != destination) {
            return source + ((destination - source) * tweenedValue);
        } else {
            return source;
        }
    }
}
