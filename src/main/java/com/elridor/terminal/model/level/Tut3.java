/*
 * Defines a level on a 7-by-3 board built without LevelUtil: createBoard adds each element to the
 * board directly. As a result, its conveyors are registered with no ConveyorDirection, and there
 * is no switch that would need one. Unlike Tut1 and Tut2, it leaves the cards list untouched. The
 * getters return fixed metadata, 10 rounds, 2 health points and a minimum action count of 5.
 */
package com.elridor.terminal.model.level;

import com.elridor.terminal.model.board.Board;
import com.elridor.terminal.model.board.Orientation;
import com.elridor.terminal.model.element.global.XRay;
import com.elridor.terminal.model.element.local.Conveyor;
import com.elridor.terminal.model.element.local.FinishMarker;
import com.elridor.terminal.model.element.local.RotationConveyor;
import com.elridor.terminal.model.element.local.StartMarker;
import com.elridor.terminal.model.element.local.XRayTurret;

public class Tut3 extends AbstractLevel {

	private static final String AUTHOR = "Sam Example";

	private static final String DESCRIPTION = "Your first taste of the terminal";

	private static final String TITLE = "First Level";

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
	protected Board createBoard() {
		Board board = new Board(7, 3);

		board.addLocalBoardElement(1, 1, new StartMarker());
		board.addLocalBoardElement(6, 2, new FinishMarker());

		// This reproduces the pairing made by LevelUtil.addXRayTurret: a local turret plus a
		// global XRay given the board and the identical position and orientation. Changing one of
		// the two calls without the other makes them disagree.
		board.addLocalBoardElement(3, 2, new XRayTurret(Orientation.SOUTH));
    board.addGlobalBoardElement(new XRay(board, 3, 2, Orientation.SOUTH));

		// The chain starts at (1,0) and runs through east-facing conveyors at x 2..4 of row 0. It
		// continues at (5,0), (5,1) and (5,2), ending next to the finish at (6,2).
		board.addLocalBoardElement(1, 0, new RotationConveyor(Orientation.NORTH, Orientation.EAST));
		board.addLocalBoardElement(2, 0, new Conveyor(Orientation.EAST));
		board.addLocalBoardElement(3, 0, new Conveyor(Orientation.EAST));
		board.addLocalBoardElement(4, 0, new Conveyor(Orientation.EAST));
		board.addLocalBoardElement(5, 0, new RotationConveyor(Orientation.WEST, Orientation.NORTH));
		board.addLocalBoardElement(5, 1, new Conveyor(Orientation.NORTH));
		board.addLocalBoardElement(5, 2, new RotationConveyor(Orientation.SOUTH, Orientation.EAST));

		// All three walls border cells (3,1) and (4,1), near the turret at (3,2).
		board.addWall(4, 1, Orientation.EAST);
		board.addWall(3, 1, Orientation.SOUTH);
		board.addWall(4, 1, Orientation.SOUTH);

		return board;
	}

	@Override
	public Orientation getProtagonistOrientation() {
		return Orientation.EAST;
	}

	@Override
	public int getRounds() {
		return 10;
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
	public int getHealthPoints() {
		return 2;
	}

	@Override
	public int getMinNumberOfActions() {
		return 5;
	}

}
