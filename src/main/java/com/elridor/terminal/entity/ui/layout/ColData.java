/*
 * Settings for one column, read by GridLayout.columns(), which scales the hint and margins by the
 * screen density. The boolean constructor leaves the hint and margins at 0, so the column takes a
 * share of the leftover. The other constructors set occupyWidth to false.
 */
package com.elridor.terminal.entity.ui.layout;

/**
 * Width of one grid column. A width hint fixes it; otherwise the column shares the width left
 * over, unless other columns occupy it. Margins lie outside the cells. Sizes are in
 * density-independent pixels.
 */
public class ColData {
	float widthHint;
	final float leftMargin;
	final float rightMargin;
	final boolean occupyWidth;

	public ColData(float widthHint) {
		this(widthHint, 0, 0);
	}

	public ColData(boolean occupyWidth) {
		leftMargin = 0;
		rightMargin = 0;
		this.occupyWidth = occupyWidth;
	}

	public ColData(float leftMargin, float rightMargin) {
		this(0, leftMargin, rightMargin);
	}

	public ColData(float widthHint, float leftMargin, float rightMargin) {
		this.widthHint = widthHint;
		this.leftMargin = leftMargin;
		this.rightMargin = rightMargin;
		occupyWidth = false;
	}

	/**
	 * GridLayout keeps this object and reads widthHint on each layout, so a new hint takes effect
	 * at the next layout.
	 */
	public void setWidthHint(float widthHint) {
		this.widthHint = widthHint;
	}
}
