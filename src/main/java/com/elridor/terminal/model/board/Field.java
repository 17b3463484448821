/*
 * Stores one cell's enabled flag, its wall sides and its placed elements. Board reads them through
 * isEnabled and isAccessible to decide moves and rays, and copyField gives a duplicate whose walls
 * can be edited on their own.
 */
package com.elridor.terminal.model.board;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;

/**
 * One cell of the board: whether it is part of the board at all, the walls on its sides and the
 * elements placed on it.
 */
public class Field implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean enabled = true;
	/**
	 * EnumSet keeps one entry per side, so adding a wall twice has no further effect.
	 */
	private final EnumSet<Orientation> walls = EnumSet.noneOf(Orientation.class);
	private final ArrayList<LocalBoardElement> localBoardElements = new ArrayList<LocalBoardElement>();

	/**
	 * The live list is returned; Board iterates it to tell arrival elements and to collect
	 * elements for the switch scans.
	 */
	public ArrayList<LocalBoardElement> getAllLocalBoardElements() {
		return localBoardElements;
	}

	public void addLocalBoardElement(LocalBoardElement localBoardElement) {
		localBoardElements.add(localBoardElement);
	}

	/**
	 * A disabled field has no floor and cannot be entered.
	 */
	public boolean isEnabled() {
		return enabled;
	}

	public void disable() {
		enabled = false;
	}

	public void addWall(Orientation side) {
		walls.add(side);
	}

	public boolean hasWall(Orientation side) {
		return walls.contains(side);
	}

	public void removeWall(Orientation side) {
		walls.remove(side);
	}

	public boolean hasWalls() {
		return !walls.isEmpty();
	}

	/**
	 * @return whether the wall on that side and every element of this field let it be crossed
	 */
	public boolean isAccessible(Orientation side) {
		// One wall or one refusing element is enough to block. Elements are asked in the order
		// they were added, and the first refusal ends the scan.
		if (walls.contains(side)) {
			return false;
		}
		for (LocalBoardElement element : localBoardElements) {
			if (!element.isAccessible(side)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The copy has its own walls, so they can be taken out of it while building wall geometry
	 * without touching the board. The elements themselves are shared.
	 */
	public Field copyField() {
		Field copy = new Field();
		copy.enabled = enabled;
		copy.walls.addAll(walls);
		copy.localBoardElements.addAll(localBoardElements);
		return copy;
	}
}
