/*
 * Draws the number of cards in a card stack as centred text.
 */
package com.elridor.terminal.entity.ui;

import com.elridor.terminal.entity.ui.layout.Widget;
import com.elridor.terminal.model.game.CardStack;
import com.elridor.terminal.util.TextManager;

import javax.microedition.khronos.opengles.GL10;

public class ActionCountWidget extends Widget {
	private final CardStack cardStack;

	public ActionCountWidget(final CardComposite parent, final CardStack cardStack) {
		super(parent);
		this.cardStack = cardStack;
	}

	@Override
	public void draw(final GL10 gl) {
		gl.glPushMatrix();
		// Moves the text to this widget's layout position. The surrounding push and pop keep that
		// change local.
		adjustModelViewMatrix(gl);
		TextManager.draw(gl, cardStack.getNumberOfCards(), TextManager.Alignment.CENTER);
		gl.glPopMatrix();
	}
}
