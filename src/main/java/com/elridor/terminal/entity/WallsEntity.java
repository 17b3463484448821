package com.elridor.terminal.entity;

import android.content.Context;

import com.elridor.terminal.model.board.Board;
import com.elridor.terminal.model.board.Field;

import javax.microedition.khronos.opengles.GL10;

/**
 * An {@link com.elridor.terminal.Entity} representing the walls of a {@link Board}.
 * 
 * The whole set of walls is divided into multiple {@link WallsPartEntity}s,
 * which are created as long as walls are left on the copied fields.
 * 
 */
public class WallsEntity extends AbstractEntity {
	private final Board board;

	/**
	 * Creates a new {@link WallsEntity} for the given {@link Board}.
	 * 
	 * @param board
	 *            Current game board.
	 */
	public WallsEntity(final Board board) {
		this.board = board;
	}

	@Override
	public void load(final Context context, final GL10 gl) {
		// The loop below stops only when hasMoreWalls finds no walls left in this array, so each
		// part must take the walls it uses out of it, or load never returns.
		final Field[][] fields = new Field[board.getWidth()][board.getHeight()];
		// copy board fields
		for (int x = 0; x < board.getWidth(); ++x) {
			for (int y = 0; y < board.getHeight(); ++y) {
				fields[x][y] = board.getField(x, y).copyField();
			}
		}

		// create multiple parts of wall entities as long as there are walls left
		do {
			// Because this is a do-while, at least one part is created even when no field has
			// walls.
			final WallsPartEntity wallsPartEntity = new WallsPartEntity(fields);
			addEntity(wallsPartEntity);
			// Parts are built inside this load, so each is loaded here directly.
			wallsPartEntity.loadInternal(context, gl);
		} while (hasMoreWalls(fields));
	}

	private boolean hasMoreWalls(final Field[][] fields) {
		for (int x = 0; x < fields.length; ++x) {
			for (int y = 0; y < fields[x].length; ++y) {
				if (fields[x][y].hasWalls()) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected boolean drawInternal(final GL10 gl) {
		// Nothing is drawn here; the wall geometry lives in the parts added during load.
		return false;
	}

}
