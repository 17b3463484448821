/*
 * Gives each of the three move priorities a numeric level, 0 for LOW up to 2 for HIGH, for
 * comparing requests.
 */
package com.elridor.terminal.model.board;

/**
 * Decides which of several moves requested for one movable in the same step is carried out: the
 * player's own move is LOW, ice repeats a move at MEDIUM and conveyors carry at HIGH.
 */
public enum Priority {

	LOW(0), MEDIUM(1), HIGH(2);

	private final int level;

	Priority(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}
}
