/*
 * Reads and writes a cell coordinate and a facing, each set separately.
 */
package com.elridor.terminal.model.board;

/**
 * A cell position on the board together with a facing.
 */
public interface Position {

	int getX();

	int getY();

	Orientation getOrientation();

	void setOrientation(Orientation orientation);

	void setX(int x);

	void setY(int y);
}
