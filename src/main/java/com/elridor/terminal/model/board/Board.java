/*
 * Holds the grid of fields and the board-wide elements, and answers movement and line-of-sight
 * questions by combining each field's walls and elements. Fields are indexed [x][y] and all
 * created in the constructor, so every on-board cell has one. canMove builds on isLeavable, which
 * asks Field.isAccessible on both sides of a border. moveMovable uses canMove, then lets the
 * arrival elements add rotation before that rotation runs. Door and conveyor state are read and
 * reset through the switches found by scanning all fields, so a board without switches always
 * reports its start state.
 */
package com.elridor.terminal.model.board;

import com.elridor.terminal.model.element.local.ConveyorSwitch;
import com.elridor.terminal.model.element.local.DoorSwitch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A width by height grid of {@link Field}s. x grows to the EAST and y to the NORTH, so (0, 0) is
 * the south-west cell. Every cell inside the grid has a field, disabled cells included.
 */
public class Board implements Serializable {
	private static final long serialVersionUID = 1L;

	private final int width;
	private final int height;
	private final Field[][] fields;
	/**
	 * Returned live by getGlobalBoardElements, so a caller's changes to that list change the
	 * board.
	 */
	private final ArrayList<GlobalBoardElement> globalBoardElements = new ArrayList<GlobalBoardElement>();

	public Board(int width, int height) {
		this.width = width;
		this.height = height;
		fields = new Field[width][height];
		// Filling every cell up front lets the other methods fetch a field for any on-board
		// coordinate without null checks.
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				fields[x][y] = new Field();
			}
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public Field getField(int x, int y) {
		// There is no range check: x outside 0..width-1 or y outside 0..height-1 throws
		// ArrayIndexOutOfBoundsException, here and in the other indexed methods.
		return fields[x][y];
	}

	/**
	 * Places the element on the field and gives it that position. A field may hold several
	 * elements.
	 */
	public void addLocalBoardElement(int x, int y, LocalBoardElement localBoardElement) {
		// The position is set before the element goes on the field, so its getX and getY match the
		// field that stores it.
		localBoardElement.setPosition(x, y);
		fields[x][y].addLocalBoardElement(localBoardElement);
	}

	public void addGlobalBoardElement(GlobalBoardElement globalBoardElement) {
		globalBoardElements.add(globalBoardElement);
	}

	public List<GlobalBoardElement> getGlobalBoardElements() {
		return globalBoardElements;
	}

	/**
	 * The wall blocks crossing that side of the cell from either neighbour.
	 */
	public void addWall(int x, int y, Orientation side) {
		// Only this cell's side is stored; isLeavable also asks the neighbour's facing side, so a
		// wall on either cell blocks the shared border.
		fields[x][y].addWall(side);
	}

	public void disableField(int x, int y) {
		fields[x][y].disable();
	}

	private boolean isOnBoard(int x, int y) {
		return x >= 0 && x < width && y >= 0 && y < height;
	}

	/**
	 * Tells whether the side between this cell and its neighbour in that direction may be crossed:
	 * both the cell's side and the neighbour's facing side are asked. The neighbour may be
	 * disabled or off the board; rays pass over such cells, moves check them in canMove.
	 */
	public boolean isLeavable(int x, int y, Orientation direction) {
		int nextX = x + direction.getPosAdjustmentX();
		int nextY = y + direction.getPosAdjustmentY();
		// The short circuit keeps off-board neighbours from being indexed. For example, leaving
		// (0, 0) to the WEST only asks the WEST side of field (0, 0).
		return fields[x][y].isAccessible(direction)
				&& (!isOnBoard(nextX, nextY) || fields[nextX][nextY].isAccessible(direction.getOpposite()));
	}

	/**
	 * @return whether a movable on the cell may move one cell in that direction
	 */
	public boolean canMove(int x, int y, Orientation direction) {
		int nextX = x + direction.getPosAdjustmentX();
		int nextY = y + direction.getPosAdjustmentY();
		// isOnBoard is tested first, so fields is never indexed with -1 or width. A cell at the
		// board edge with no wall still cannot be left off the board.
		return isOnBoard(nextX, nextY) && fields[nextX][nextY].isEnabled() && isLeavable(x, y, direction);
	}

	/**
	 * Both cells lie in one row. A ray passes when every cell from the first up to the one before
	 * the second can be left toward the second.
	 */
	public boolean hasLineOfSightOnXAxis(int fromX, int fromY, int toX, int toY) {
		Orientation direction = toX > fromX ? Orientation.EAST : Orientation.WEST;
		// The loop stops at toX, so the target cell's own sides are never asked. From 1 to 4 it
		// checks cells 1, 2 and 3 leaving EAST; equal coordinates return true at once.
		for (int x = fromX; x != toX; x += direction.getPosAdjustmentX()) {
			if (!isLeavable(x, fromY, direction)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The same test for two cells of one column.
	 */
	public boolean hasLineOfSightOnYAxis(int fromX, int fromY, int toX, int toY) {
		Orientation direction = toY > fromY ? Orientation.NORTH : Orientation.SOUTH;
		// The same walk along y: from 5 down to 2 it checks cells 5, 4 and 3 leaving SOUTH.
		for (int y = fromY; y != toY; y += direction.getPosAdjustmentY()) {
			if (!isLeavable(fromX, y, direction)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Carries out the movable's pending move if it may cross, tells the elements of the field it
	 * arrives on, then carries out its pending rotation, which those elements may have added to.
	 * Both are discarded afterwards and kept as the movable's previous move and rotation.
	 * 
	 * @param time
	 *            the System.currentTimeMillis() moment the move shows on screen
	 */
	public void moveMovable(Movable movable, long time) {
		Orientation move = movable.getMove();
		// A blocked or missing move still falls through to the rotation, so a movable facing a
		// wall can turn in place.
		if (move != null && canMove(movable.getX(), movable.getY(), move)) {
			movable.executeMove();
			// The position is read after executeMove, so these are the elements of the arrival
			// field, each told the direction of the move.
			for (LocalBoardElement element : getField(movable.getX(), movable.getY()).getAllLocalBoardElements()) {
				element.interactWithIncoming(movable, move, time);
			}
		}
		// The rotation runs after the arrival elements, so a turn requested by a Spinner or a
		// RotationConveyor takes effect in this same step.
		movable.executeRotation();
		movable.discardMoveAndRotate();
	}

	private List<LocalBoardElement> getAllLocalBoardElements() {
		// A fresh list is built on every call, collected column by column with x outer and y
		// inner.
		List<LocalBoardElement> elements = new ArrayList<LocalBoardElement>();
		for (Field[] column : fields) {
			for (Field field : column) {
				elements.addAll(field.getAllLocalBoardElements());
			}
		}
		return elements;
	}

	/**
	 * All doors of a board switch together through one propagator (LevelUtil), so the first door
	 * switch tells the state of all of them. Without a switch the doors never change.
	 * 
	 * @return whether the doors stand as built
	 */
	public boolean getDoorState() {
		// With door switches at (2, 0) and (0, 3), the one at (0, 3) is found first because x is
		// scanned before y.
		for (LocalBoardElement element : getAllLocalBoardElements()) {
			if (element instanceof DoorSwitch) {
				return ((DoorSwitch) element).getDoorState().isStartState();
			}
		}
		return true;
	}

	/**
	 * @param startState
	 *            true puts the doors back as built, false the other way round
	 */
	public void setDoorState(boolean startState) {
		// Every switch is visited, so a propagator shared by several switches is reset once per
		// switch. Each reset sets the same state.
		for (LocalBoardElement element : getAllLocalBoardElements()) {
			if (element instanceof DoorSwitch) {
				((DoorSwitch) element).getDoorState().resetState(startState);
			}
		}
	}

	/**
	 * The same as getDoorState for the conveyors, which share one direction.
	 */
	public boolean getConveyorState() {
		for (LocalBoardElement element : getAllLocalBoardElements()) {
			if (element instanceof ConveyorSwitch) {
				return ((ConveyorSwitch) element).getConveyorDirection().isStartState();
			}
		}
		return true;
	}

	public void setConveyorState(boolean startState) {
		for (LocalBoardElement element : getAllLocalBoardElements()) {
			if (element instanceof ConveyorSwitch) {
				((ConveyorSwitch) element).getConveyorDirection().resetState(startState);
			}
		}
	}
}
