/*
 * Keeps the current board and supplies default card stacks, health and achievement limits for the
 * concrete levels. They add the board through createBoard, as well as the texts, the start facing
 * and the round limit.
 */
package com.elridor.terminal.model.level;

import com.elridor.terminal.model.board.Board;
import com.elridor.terminal.model.game.Action;
import com.elridor.terminal.model.game.Card;
import com.elridor.terminal.model.game.CardStack;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class of the levels. Subclasses build the board and may replace the default card list of
 * four stacks of 99 cards: move, both turns and the reverse turn.
 */
public abstract class AbstractLevel implements Level {

	private static final int DEFAULT_CARD_COUNT = 99;
	private static final int DEFAULT_HEALTH_POINTS = 3;

	/**
	 * Protected and mutable, so a subclass constructor can clear or extend the defaults that this
	 * constructor has already added.
	 */
	protected List<CardStack> cards = new ArrayList<CardStack>();

	/**
	 * Null until startLevel or setBoard is called.
	 */
	private Board board;

	public AbstractLevel() {
		cards.add(new CardStack(new Card(Action.MOVE), DEFAULT_CARD_COUNT));
		cards.add(new CardStack(new Card(Action.TURN_CCW), DEFAULT_CARD_COUNT));
		cards.add(new CardStack(new Card(Action.TURN_CW), DEFAULT_CARD_COUNT));
		cards.add(new CardStack(new Card(Action.TURN_REVERSE_CW), DEFAULT_CARD_COUNT));
	}

	/**
	 * @return a new board with all elements as built
	 */
	protected abstract Board createBoard();

	@Override
	public void startLevel() {
		// Each call replaces the board with a new one, so a level played again starts with its
		// elements as built, not as the last play left them.
		board = createBoard();
	}

	@Override
	public Board getBoard() {
		return board;
	}

	@Override
	public void setBoard(Board board) {
		this.board = board;
	}

	@Override
	public List<CardStack> getCards() {
		return cards;
	}

	@Override
	public int getHealthPoints() {
		return DEFAULT_HEALTH_POINTS;
	}

	/**
	 * Without a known minimum no result stays within it, so the level earns the plain check only.
	 */
	@Override
	public int getMinNumberOfActions() {
		return 0;
	}

	/**
	 * By default an achievement needs a play without damage.
	 */
	@Override
	public int getNumberOfHealthPointsAllowedToLose() {
		return 0;
	}
}
