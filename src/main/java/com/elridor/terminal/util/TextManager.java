package com.elridor.terminal.util;

import com.elridor.terminal.entity.NumbersManager;

import javax.microedition.khronos.opengles.GL10;

public class TextManager {
	public enum Alignment {
		LEFT, RIGHT, CENTER
	}

	public static final float CHAR_SPACING = 0.7f;

	public static void draw(GL10 gl, int number, Alignment alignment) {
		final int digits;
		if (number == 0) {
			digits = 1;
		} else {
			// digits = 1 + floor(log10 n), e.g. 345 gives 1 + 2.54, which truncates to 3. For
			// negative numbers the log is NaN, digits becomes 0 and nothing is drawn.
			digits = (int) (1 + Math.log10(number));
		}

		// The push and pop keep the translations below from leaking into the caller's matrix.
		gl.glPushMatrix();

		switch (alignment) {
		case LEFT:
			gl.glTranslatef(digits * CHAR_SPACING, 0, 0);
			break;
		case RIGHT:
			gl.glTranslatef(CHAR_SPACING, 0, 0);
			break;
		case CENTER:
			gl.glTranslatef(digits * CHAR_SPACING / 2.0f + CHAR_SPACING / 2, 0, 0);
		}

		NumbersManager numberManager = NumbersManager.getInstance();
		// Each pass takes off the least significant digit and steps one CHAR_SPACING to the left
		// before drawing it, so the digits come out in reading order.
		for (int i = digits; i > 0; i--) {
			final int n = number % 10;
			number = (int) (number / 10.0f);

			switch (alignment) {
			case LEFT:
				gl.glTranslatef(-CHAR_SPACING, 0, 0);
				break;
			case RIGHT:
				gl.glTranslatef(-CHAR_SPACING, 0, 0);
				break;
			case CENTER:
				gl.glTranslatef(-CHAR_SPACING, 0, 0);
				break;
			}

			numberManager.getEntity(n).draw(gl);
		}
		gl.glPopMatrix();
	}
}
