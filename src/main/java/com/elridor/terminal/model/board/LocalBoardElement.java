/*
 * Defines what an element on one field must answer: its help key, its position, whether a side may
 * be crossed, and how it reacts to mortals, to movables standing on it, to movables arriving and
 * to state resets.
 */
package com.elridor.terminal.model.board;

import com.elridor.terminal.model.game.Mortal;

import java.io.Serializable;

/**
 * An element placed on one field. It is serialized with the board.
 */
public interface LocalBoardElement extends Serializable {

	/**
	 * Every element names a help entry; StartMarker answers NO_HELP, so not every key leads to
	 * real help.
	 */
	HelpEntryKey getHelpEntryKey();

	/**
	 * Both coordinates are the ones last passed to setPosition.
	 */
	int getX();

	int getY();

	/**
	 * Called by the board when the element is placed on a field.
	 */
	void setPosition(int x, int y);

	/**
	 * @param side
	 *            the side of the element's field that is crossed, in either direction
	 * @return whether crossing that side is allowed
	 */
	boolean isAccessible(Orientation side);

	/**
	 * Acts on a mortal standing on the field.
	 * 
	 * @return whether the element acted
	 */
	boolean interactWithMortal(Mortal mortal);

	/**
	 * Acts on a movable standing on the field by requesting a move or rotation.
	 * 
	 * @param time
	 *            the System.currentTimeMillis() moment the resulting change shows on screen
	 * @return whether the element acted
	 */
	boolean interactWithMovable(Movable movable, long time);

	/**
	 * Called when a movable arrives on the field.
	 * 
	 * @param incomingOrientation
	 *            the direction the movable moved in
	 * @param time
	 *            the System.currentTimeMillis() moment the arrival shows on screen
	 */
	void interactWithIncoming(Movable movable, Orientation incomingOrientation, long time);

	/**
	 * @param startState
	 *            true restores the state the element was built in, false the inverse of it
	 */
	void resetState(boolean startState);
}
