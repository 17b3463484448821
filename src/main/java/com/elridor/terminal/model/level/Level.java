/*
 * Describes what a level offers to a play: Game reads the board, the start facing, the health and
 * the rounds, and Player copies the card stacks. The achievement limits are the fewest known
 * actions and the health that may be lost.
 */
package com.elridor.terminal.model.level;

import com.elridor.terminal.model.board.Board;
import com.elridor.terminal.model.board.Orientation;
import com.elridor.terminal.model.game.CardStack;

import java.util.List;

/**
 * A level definition: its board, the protagonist's start, the card supply and the limits.
 */
public interface Level {

	String getAuthor();

	String getDescription();

	String getTitle();

	String getVersion();

	/**
	 * Builds a fresh board for a new play. The same level object is played again and again.
	 */
	void startLevel();

	/**
	 * @return the board of the current play
	 */
	Board getBoard();

	/**
	 * Replaces the board, as when a stored game is restored.
	 */
	void setBoard(Board board);

	/**
	 * @return the facing the protagonist starts with on the start marker
	 */
	Orientation getProtagonistOrientation();

	/**
	 * The health the protagonist starts with, which the statistics also keep as maxHealth.
	 */
	int getHealthPoints();

	/**
	 * The rounds allowed; Game ends the level when its round counter reaches this.
	 */
	int getRounds();

	/**
	 * @return the card stacks a play starts with; plays take their cards from copies
	 */
	List<CardStack> getCards();

	/**
	 * @return the fewest actions known to solve the level, the limit for achievements
	 */
	int getMinNumberOfActions();

	/**
	 * @return the health points that may be lost and still earn an achievement
	 */
	int getNumberOfHealthPointsAllowedToLose();
}
