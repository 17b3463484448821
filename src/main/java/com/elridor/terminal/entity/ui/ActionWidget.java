package com.elridor.terminal.entity.ui;

import com.elridor.terminal.entity.ui.layout.Composite;
import com.elridor.terminal.entity.ui.layout.Widget;
import com.elridor.terminal.model.TerminalException;
import com.elridor.terminal.model.game.Action;

import javax.microedition.khronos.opengles.GL10;

/**
 * A {@link Widget} to display an {@link Action}.
 * 
 */
public class ActionWidget extends Widget {
	private final Action action;

	/**
	 * Creates a new {@link ActionWidget} at the given parent {@link Composite}
	 * to display the given {@link Action}.
	 * 
	 * @param parent
	 *            Parent {@link Composite} containing the new {@link Widget}.
	 * @param action
	 *            {@link Action} to display.
	 */
	public ActionWidget(final Composite parent, final Action action) {
		super(parent);
		this.action = action;
		// Counter-clockwise turns reuse the right-turn textures and are mirrored in draw. Any
		// other action fails here at construction time.
		switch (action) {
		case MOVE:
			setTextureId("arrow_up.png");
			break;
		case TURN_CW:
			setTextureId("arrow_turn_right.png");
			break;
		case TURN_CCW:
			setTextureId("arrow_turn_right.png");
			break;
		case TURN_REVERSE_CW:
			setTextureId("arrow_reverse_right.png");
			break;
		case TURN_REVERSE_CCW:
			setTextureId("arrow_reverse_right.png");
			break;
		default:
			throw new TerminalException("No Entity available to draw an action of type " + action);
		}
	}

	@Override
	public void draw(final GL10 gl) {
		// Mirroring with a negative scale flips the winding order, so with culling on, the
		// mirrored quad would be culled.
		gl.glDisable(GL10.GL_CULL_FACE);
		// Counter-clockwise actions reuse the right-turning textures mirrored.
		switch (action) {
		case TURN_CCW:
			gl.glScalef(-1, 1, 1);
			break;
		case TURN_REVERSE_CCW:
			gl.glScalef(-1, 1, 1);
			break;
		default:
		}
		// The mirroring scale is not undone here, so callers must push and pop the matrix around
		// this draw.
		super.draw(gl);
		gl.glEnable(GL10.GL_CULL_FACE);
	}

}
