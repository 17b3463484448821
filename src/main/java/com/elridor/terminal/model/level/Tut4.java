/*
 * Door tutorial on a 5-by-5 board, with 8 rounds, 1 health point and a minimum action count of 25.
 * createBoard disables nine cells, then places three door switches, four doors, a damage field, a
 * conveyor, start, finish and walls through one LevelUtil. Every switch therefore shares one
 * DoorStatePropagator with every door. Three doors start closed, and the one on the finish cell
 * starts open.
 */
package com.elridor.terminal.model.level;

import com.elridor.terminal.model.board.Board;
import com.elridor.terminal.model.board.Orientation;

public class Tut4 extends AbstractLevel {

	private static final String AUTHOR = "Alex Sample";

	private static final String DESCRIPTION = "?";

	private static final String TITLE = "Sweden 4";

	private static final String VERSION = "1.0";

	@Override
	public String getAuthor() {
		return AUTHOR;
	}

	@Override
	public String getDescription() {
		return DESCRIPTION;
	}

	@Override
	public int getRounds() {
		return 8;
	}

	@Override
	public Orientation getProtagonistOrientation() {
		return Orientation.NORTH;
	}

	@Override
	public String getTitle() {
		return TITLE;
	}

	@Override
	public String getVersion() {
		return VERSION;
	}

	@Override
	protected Board createBoard() {
		Board board = new Board(5, 5);
		LevelUtil levelUtil = new LevelUtil(board);
		// disable fields
		board.disableField(0, 0);
		board.disableField(4, 0);
		board.disableField(0, 1);
		board.disableField(4, 1);
		board.disableField(0, 2);
		board.disableField(0, 4);
		board.disableField(1, 4);
		board.disableField(2, 4);
		board.disableField(4, 4);

		// The switches at (2,0), (0,3) and (4,3) all lie on cells left enabled above.
		levelUtil.addDoorSwitch(2, 0);

		levelUtil.addStartMarker(1, 1);
		// The start cell also holds a closed, south-facing door.
		levelUtil.addDoor(1, 1, Orientation.SOUTH, false);
		levelUtil.addSingleDamage(2, 1);
    // No conveyor switch exists, so this conveyor's ConveyorDirection never gets a switch.
    levelUtil.addConveyor(3, 1, Orientation.SOUTH);
    board.addWall(3, 2, Orientation.EAST);
		levelUtil.addDoorSwitch(0, 3);
		levelUtil.addDoorSwitch(4, 3);
		levelUtil.addDoor(2, 3, Orientation.SOUTH, false);
		levelUtil.addDoor(3, 3, Orientation.EAST, false);

		levelUtil.addFinishMarker(3, 4);
		// This is the only door created open.
		levelUtil.addDoor(3, 4, Orientation.SOUTH, true);
		board.addWall(1, 3, Orientation.SOUTH);
		board.addWall(3, 3, Orientation.SOUTH);

		return board;
	}

	@Override
	public int getHealthPoints() {
		return 1;
	}

	@Override
	public int getMinNumberOfActions() {
		return 25;
	}

}
