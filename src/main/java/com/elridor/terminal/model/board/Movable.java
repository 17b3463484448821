package com.elridor.terminal.model.board;

/**
 * An movable element.
 */
public interface Movable extends Position {

	/**
	 * Moves the movable to the specified orientation. A move with a lower
	 * priority than the pending one is ignored.
	 * 
	 * @param orientation
	 *            the orientation
	 * @param priority
	 *            the priority
	 */
	void move(Orientation orientation, Priority priority);

	/**
	 * Rotates the movable. The rotation is added to the pending one.
	 * 
	 * @param rotation
	 *            the rotation
	 */
	void rotate(Rotation rotation);

	/**
	 * Returns the move with the highest priority.
	 * 
	 * @return the move or null
	 */
	Orientation getMove();

	/**
	 * Returns the rotation to do. All adjustments will be accumulated.
	 * 
	 * @return the rotation or null
	 */
	Rotation getRotation();

	/**
	 * Executes the stacked move. It will move the movable in its
	 * {@link #getMove()} orientation with the 1-fold
	 * {@link Orientation#getPosAdjustmentX()} in X direction and the 1-fold
	 * {@link Orientation#getPosAdjustmentY()} in Y direction.
	 */
	void executeMove();

	/**
	 * Executes the stacked rotation. It will rotate the movable with the
	 * accumulated rotation from {@link #getRotation()}.
	 */
	void executeRotation();

	/**
	 * Discards the pending move and rotation, keeping them as the values
	 * returned by {@link #getMoveOrientationBefore()} and
	 * {@link #getRotationBefore()}.
	 */
	void discardMoveAndRotate();

	/**
	 * Register a listener for movable events.
	 * 
	 * @param movableListener
	 *            the listener.
	 */
	void addMovableListener(MovableListener movableListener);

	/**
	 * Removes the listener.
	 * 
	 * @param movableListener
	 *            the listener.
	 */
	void removeMovableListener(MovableListener movableListener);

	/**
	 * Returns the move orientation discarded by the last
	 * {@link #discardMoveAndRotate()}.
	 * 
	 * @return the move orientation before
	 */
	Orientation getMoveOrientationBefore();

	/**
	 * Returns the rotation discarded by the last
	 * {@link #discardMoveAndRotate()}.
	 * 
	 * @return the rotation before
	 */
	Rotation getRotationBefore();
}
