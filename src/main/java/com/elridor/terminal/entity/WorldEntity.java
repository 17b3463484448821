package com.elridor.terminal.entity;

import javax.microedition.khronos.opengles.GL10;

/**
 * An entity to create the world around the game.
 * 
 */
public class WorldEntity extends AbstractEntity {

	/**
	 * Has no geometry of its own; this draw only returns false.
	 */
	@Override
	protected boolean drawInternal(final GL10 gl) {
		return false;
	}
}
