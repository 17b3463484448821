/*
 * Maps each compass direction to an angle and a one-cell x/y step. Turns are derived by ordinal
 * arithmetic, so rotating is index math over the clockwise declaration order.
 */
package com.elridor.terminal.model.board;

/**
 * The four directions of the board. y grows to the NORTH and x to the EAST, and the angle is
 * counted clockwise from NORTH in degrees.
 */
public enum Orientation {

	/**
	 * The ordinal is persisted, and rotate relies on this clockwise order.
	 */
	NORTH(0, 0, 1), EAST(90, 1, 0), SOUTH(180, 0, -1), WEST(270, -1, 0);

	private final int angle;
	private final int posAdjustmentX;
	private final int posAdjustmentY;

	Orientation(int angle, int posAdjustmentX, int posAdjustmentY) {
		this.angle = angle;
		this.posAdjustmentX = posAdjustmentX;
		this.posAdjustmentY = posAdjustmentY;
	}

	public int getAngle() {
		return angle;
	}

	/**
	 * @return the x step of one move in this direction: -1, 0 or 1
	 */
	public int getPosAdjustmentX() {
		return posAdjustmentX;
	}

	/**
	 * @return the y step of one move in this direction: -1, 0 or 1
	 */
	public int getPosAdjustmentY() {
		return posAdjustmentY;
	}

	/**
	 * For example, WEST rotated by CW gives NORTH and by REVERSE_CCW gives EAST.
	 */
	public Orientation rotate(Rotation rotation) {
		// Degrees divided by 90 give quarter steps: CW is +1, CCW is -1 and the half turns are ±2.
		// floorMod keeps negative sums in 0..3, so NORTH (0) by CCW gives -1, which maps to 3,
		// WEST.
		return values()[Math.floorMod(ordinal() + rotation.getDegrees() / 90, 4)];
	}

	public Orientation getCW() {
		return rotate(Rotation.CW);
	}

	public Orientation getCCW() {
		return rotate(Rotation.CCW);
	}

	public Orientation getOpposite() {
		return rotate(Rotation.REVERSE_CW);
	}
}
