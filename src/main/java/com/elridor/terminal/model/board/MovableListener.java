package com.elridor.terminal.model.board;

/**
 * Listener for moves and rotations of a {@link Movable}.
 */
public interface MovableListener {

	/**
	 * @param originX
	 *            the x before the move
	 * @param originY
	 *            the y before the move
	 */
	void movableMoved(Movable movable, int originX, int originY);

	/**
	 * @param origin
	 *            the orientation before the rotation
	 * @param rotation
	 *            the performed rotation, or null when the orientation was set directly
	 */
	void movableRotated(Movable movable, Orientation origin, Rotation rotation);
}
