/*
 * Draws a counter's current count as centred text.
 */
package com.elridor.terminal.entity.ui;

import com.elridor.terminal.entity.ui.layout.Composite;
import com.elridor.terminal.entity.ui.layout.Widget;
import com.elridor.terminal.model.game.Counter;
import com.elridor.terminal.util.TextManager;

import javax.microedition.khronos.opengles.GL10;

public class CounterWidget extends Widget {
	private final Counter counter;

	public CounterWidget(final Composite parent, final Counter counter) {
		super(parent);
		this.counter = counter;
	}

	@Override
	public void draw(final GL10 gl) {
		gl.glPushMatrix();
		// Moves the text to this widget's layout position. The surrounding push and pop confine
		// that change.
		adjustModelViewMatrix(gl);
		TextManager.draw(gl, counter.getCount(), TextManager.Alignment.CENTER);
		gl.glPopMatrix();
	}
}
