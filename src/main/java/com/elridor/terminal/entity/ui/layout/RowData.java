/*
 * Settings for one row, read by GridLayout.rows(), which scales the hint and margins by the screen
 * density. Unlike ColData, every field can be changed after construction and occupyHeight is
 * public. Since GridLayout keeps the object, changes take effect at the next layout.
 */
package com.elridor.terminal.entity.ui.layout;

/**
 * Height of one grid row, like ColData for columns. A row without a height hint takes the height
 * its widgets ask for while another row occupies the rest, and shares the rest when none does.
 */
public class RowData {
	public boolean occupyHeight;
	float heightHint;
	float topMargin;
	float bottomMargin;

	public RowData() {
	}

	/**
	 * The hint and margins stay 0, so an occupying row takes its share of the leftover.
	 */
	public RowData(boolean occupyHeight) {
		this.occupyHeight = occupyHeight;
	}

	public RowData(float topMargin, float bottomMargin) {
		this(0, topMargin, bottomMargin);
	}

	public RowData(float heightHint, float topMargin, float bottomMargin) {
		this.heightHint = heightHint;
		this.topMargin = topMargin;
		this.bottomMargin = bottomMargin;
	}

	public void setHeightHint(float heightHint) {
		this.heightHint = heightHint;
	}

	public void setTopMargin(float topMargin) {
		this.topMargin = topMargin;
	}

	public void setBottomMargin(float bottomMargin) {
		this.bottomMargin = bottomMargin;
	}
}
