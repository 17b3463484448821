package com.elridor.terminal.model.board;

import com.elridor.terminal.model.game.Mortal;

import java.io.Serializable;

/**
 * An element that acts across the whole board rather than on one field. It is serialized with the
 * board.
 */
public interface GlobalBoardElement extends Serializable {

	/**
	 * @return whether the element acted on the mortal
	 */
	boolean interactWithMortal(Mortal mortal);

	/**
	 * @return whether the element acted on the movable
	 */
	boolean interactWithMovable(Movable movable, long time);

	/**
	 * Called before each health phase, so the element may act again.
	 */
	void cleanUp();
}
