/*
 * Spinner tutorial on a 7-by-2 board, with 15 rounds and 3 health points. createBoard puts start
 * and finish at the two ends of row 0, with spinners, a damage field and a conveyor between them.
 * Tut5 sets no cards list and does not override getMinNumberOfActions, so both come from
 * AbstractLevel.
 */
package com.elridor.terminal.model.level;

import com.elridor.terminal.model.board.Board;
import com.elridor.terminal.model.board.Orientation;
import com.elridor.terminal.model.board.Rotation;

public class Tut5 extends AbstractLevel {

	private static final String AUTHOR = "Alex Sample";

	private static final String DESCRIPTION = "Try the spinner....";

	private static final String TITLE = "Tutorial for Spinner";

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
		return 15;
	}

	@Override
	public Orientation getProtagonistOrientation() {
		return Orientation.EAST;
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
		Board board = new Board(7, 2);

		LevelUtil levelUtil = new LevelUtil(board);

		levelUtil.addStartMarker(0, 0);
		// Row 0 turns CCW at x 2 and CW at x 5, around the damage field at x 3.
		levelUtil.addSpinner(2, 0, Rotation.CCW);
		levelUtil.addSingleDamage(3, 0);
		levelUtil.addSpinner(5, 0, Rotation.CW);
		levelUtil.addFinishMarker(6, 0);
		levelUtil.addSpinner(2, 1, Rotation.CCW);
		// No conveyor switch is added, so this conveyor's shared ConveyorDirection has no switch.
		levelUtil.addConveyor(4, 1, Orientation.SOUTH);

		return board;
	}

	@Override
	public int getHealthPoints() {
		return 3;
	}

}
