/*
 * Holds a grid position and orientation plus a pending move and an accumulated rotation. move and
 * rotate only queue changes; executeMove and executeRotation apply them and notify listeners;
 * discardMoveAndRotate clears the pending values and keeps them as the before values. The direct
 * setters also notify listeners, passing the old values.
 */
package com.elridor.terminal.model.board;

import java.util.ArrayList;

/**
 * Base implementation for {@link Movable}.
 */
public class AbstractMovable implements Movable {

	private final ArrayList<MovableListener> movableListeners = new ArrayList<MovableListener>();

	private int x;
	private int y;
	protected Orientation orientation;

	private Orientation moveOrientation;
	private Rotation rotation;
	private Priority priority;

	private Rotation rotationBefore;
	private Orientation moveOrientationBefore;

	public AbstractMovable() {
	}

	public AbstractMovable(int x, int y, Orientation orientation) {
		this();

		this.x = x;
		this.y = y;
		this.orientation = orientation;
	}

	@Override
	public void move(Orientation moveOrientation, Priority priority) {
		// A move replaces the pending one only if no priority is set or the new level is at least
		// the old one, so with equal levels the later call wins: pending level 2, a new level 1 is
		// ignored, a new level 2 replaces it.
		if (this.priority == null || this.priority.getLevel() <= priority.getLevel()) {
			this.moveOrientation = moveOrientation;
			this.priority = priority;
		}
	}

	@Override
	public void rotate(Rotation addedRotation) {
		// The first rotation is stored as given, even null; later ones are combined with
		// Rotation.add, and null additions are ignored.
		if (rotation == null) {
			rotation = addedRotation;
		} else {
			if (addedRotation != null) {
				rotation = rotation.add(addedRotation);
			}
		}
	}

	@Override
	public Orientation getMove() {
		return moveOrientation;
	}

	@Override
	public Rotation getRotation() {
		return rotation;
	}

	@Override
	public Orientation getOrientation() {
		return orientation;
	}

	@Override
	public int getX() {
		return x;
	}

	@Override
	public int getY() {
		return y;
	}

	@Override
	public void setOrientation(Orientation orientation) {
		final Orientation curOrientation = this.orientation;
		this.orientation = orientation;

		// No Rotation was applied here, so listeners get null as the performed rotation.
		fireMovableRotated(curOrientation, null);
	}

	@Override
	public void setX(int x) {
		final int curX = this.x;
		this.x = x;

		// Listeners receive the previous position; y is unchanged, so its current value is the
		// origin.
		fireMovableMoved(curX, y);
	}

	@Override
	public void setY(int y) {
		final int curY = this.y;
		this.y = y;

		fireMovableMoved(x, curY);
	}

	@Override
	public void executeMove() {
		final int curX = x;
		final int curY = y;

		if (moveOrientation != null) {
			x += moveOrientation.getPosAdjustmentX();
			y += moveOrientation.getPosAdjustmentY();

			fireMovableMoved(curX, curY);
		}
	}

	@Override
	public void executeRotation() {
		final Orientation curOrientation = orientation;

		if (rotation != null) {
			// A pending rotation needs a non-null orientation here.
			orientation = orientation.rotate(rotation);

			fireMovableRotated(curOrientation, rotation);
		}
	}

	private void fireMovableRotated(Orientation originOrientation, Rotation performedRotation) {
		int size = movableListeners.size();
		// The size is read once, so a listener added during notification is not called in this
		// round.
		for (int i = 0; i < size; i++) {
			movableListeners.get(i).movableRotated(this, originOrientation, performedRotation);
		}
	}

	private void fireMovableMoved(int originX, int originY) {
		int size = movableListeners.size();
		for (int i = 0; i < size; i++) {
			movableListeners.get(i).movableMoved(this, originX, originY);
		}
	}

	@Override
	public void discardMoveAndRotate() {
		// register old move and rotation deltas in the before fields
		rotationBefore = rotation;
		rotation = null;

		moveOrientationBefore = moveOrientation;
		moveOrientation = null;
		// Clearing the priority lets the next move of any level be accepted.
		priority = null;
	}

	@Override
	public void addMovableListener(MovableListener movableListener) {
		movableListeners.add(movableListener);
	}

	@Override
	public void removeMovableListener(MovableListener movableListener) {
		movableListeners.remove(movableListener);
	}

	@Override
	public Orientation getMoveOrientationBefore() {
		return moveOrientationBefore;
	}

	@Override
	public Rotation getRotationBefore() {
		return rotationBefore;
	}

}
