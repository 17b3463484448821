/*
 * Damage tutorial on a 4-by-5 board. The constructor gives the inherited cards list the same four
 * stacks as Tut1. createBoard places start, finish, an east-facing x-ray turret, one damage field
 * and two walls, and disables no cells. The getters return fixed metadata, 10 rounds, 2 health
 * points and a minimum action count of 14.
 */
package com.elridor.terminal.model.level;

import com.elridor.terminal.model.board.Board;
import com.elridor.terminal.model.board.Orientation;
import com.elridor.terminal.model.game.Action;
import com.elridor.terminal.model.game.Card;
import com.elridor.terminal.model.game.CardStack;

import java.util.ArrayList;

public class Tut2 extends AbstractLevel {

	private static final String AUTHOR = "Alex Sample";

	private static final String DESCRIPTION = "Intruducing damage fields and lasers";

	private static final String TITLE = "Damage Tutorial";

	private static final String VERSION = "1.0";

	public Tut2() {
		// A fresh list per instance, so stacks are not shared with other levels.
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
		Board board = new Board(4, 5);
    LevelUtil levelUtil = new LevelUtil(board);
    levelUtil.addStartMarker(2, 0);
    levelUtil.addFinishMarker(1, 4);
    // Through LevelUtil this adds both the local turret at (0,3) and a global XRay with the same
    // position and orientation.
    levelUtil.addXRayTurret(0, 3, Orientation.EAST);

  	levelUtil.addSingleDamage(2, 1);
		// Both walls are on east sides of x = 2, at y = 3 and y = 0.
		board.addWall(2, 3, Orientation.EAST);
		board.addWall(2, 0, Orientation.EAST);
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
		return 2;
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
		return 14;
	}

}
