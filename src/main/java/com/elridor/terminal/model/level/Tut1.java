/*
 * Conveyor tutorial level on a 5-by-4 board. The constructor fills the inherited cards list with
 * four stacks, for move and three turn actions, each given the number 99. createBoard places
 * start, finish, two straight and two rotation conveyors, walls and disabled cells. The overridden
 * getters return fixed metadata, 10 rounds, 1 health point and a minimum action count of 9.
 */
package com.elridor.terminal.model.level;

import com.elridor.terminal.model.board.Board;
import com.elridor.terminal.model.board.Orientation;
import com.elridor.terminal.model.game.Action;
import com.elridor.terminal.model.game.Card;
import com.elridor.terminal.model.game.CardStack;

import java.util.ArrayList;

public class Tut1 extends AbstractLevel {

	private static final String AUTHOR = "Alex Sample";

	private static final String DESCRIPTION = "Intruducing conveyors";

	private static final String TITLE = "Conveyor Tutorial";

	private static final String VERSION = "1.0";

	public Tut1() {
		// Assigns a new list to the inherited cards field, so each Tut1 instance gets its own four
		// stacks.
		cards = new ArrayList<CardStack>();
		cards.add(new CardStack(new Card(Action.MOVE), 99));
		cards.add(new CardStack(new Card(Action.TURN_CCW), 99));
		cards.add(new CardStack(new Card(Action.TURN_CW), 99));
		cards.add(new CardStack(new Card(Action.TURN_REVERSE_CW), 99));
	}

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

		Board board = new Board(5, 4);

    LevelUtil levelUtil = new LevelUtil(board);
		// The start at (4,0) is the only enabled cell of row 0, since x 0..3 there are disabled
		// below.
		levelUtil.addStartMarker(4, 0);
		levelUtil.addFinishMarker(0, 3);

		
		// No conveyor switch is added, so the ConveyorDirection these four conveyors register with
		// never receives a switch.
		levelUtil.addRotationConveyor(4, 2, Orientation.SOUTH, Orientation.WEST);
		levelUtil.addRotationConveyor(0, 1, Orientation.EAST, Orientation.NORTH);
		levelUtil.addConveyor(2, 2, Orientation.EAST);
		levelUtil.addConveyor(1, 1, Orientation.WEST);

	
		// walls
		board.addWall(3, 1, Orientation.EAST);
		board.addWall(1, 2, Orientation.EAST);
		board.addWall(1, 3, Orientation.EAST);
		board.addWall(1, 1, Orientation.NORTH);

		// disable fields
		board.disableField(0, 0);
		board.disableField(1, 0);
		board.disableField(2, 0);
		board.disableField(3, 0);
		// Besides the top row, only the bottom-right cell (4,3) is disabled.
		board.disableField(4, 3);

		return board;
	}

	@Override
	public Orientation getProtagonistOrientation() {
		return Orientation.NORTH;
	}

	@Override
	public int getRounds() {
		return 10;
	}

	@Override
	public int getHealthPoints() {
		return 1;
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
	public int getMinNumberOfActions() {
		return 9;
	}

}
