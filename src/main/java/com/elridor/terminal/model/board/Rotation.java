/*
 * Stores each turn as signed degrees; add combines two turns by summing the degrees and matching
 * the normalised sum back to a constant.
 */
package com.elridor.terminal.model.board;

/**
 * A turn in place. Clockwise degrees are positive; the REVERSE rotations are half turns, each with
 * its own direction for the animation.
 */
public enum Rotation {

	CW(90), CCW(-90), REVERSE_CW(180), REVERSE_CCW(-180);

	private final int degrees;

	Rotation(int degrees) {
		this.degrees = degrees;
	}

	public int getDegrees() {
		return degrees;
	}

	/**
	 * Sums two rotations. Sums beyond a half turn wrap to the shorter way round, e.g. CW plus
	 * REVERSE_CW gives CCW, and a sum of a full turn or none is no rotation at all, so null.
	 */
	public Rotation add(Rotation rotation) {
		int sum = degrees + rotation.degrees;
		if (sum > 180) {
			sum -= 360;
		} else if (sum < -180) {
			sum += 360;
		}
		// A sum of 180 matches REVERSE_CW and -180 matches REVERSE_CCW, so CW plus CW gives
		// REVERSE_CW. CW plus CCW gives 0, which matches nothing.
		for (Rotation candidate : values()) {
			if (candidate.degrees == sum) {
				return candidate;
			}
		}
		return null;
	}
}
