/*
 * Layout settings for one widget, read by Widget.place(), Widget.naturalHeight() and
 * adjustModelViewMatrix(), and by Composite.naturalHeight(). hasRatio() decides whether the ratios
 * take part: both must be above 0, and otherwise heightPerWidth() falls back to 1.
 * isQuarterTurned() tells those methods to swap the width and height axes.
 */
package com.elridor.terminal.entity.ui.layout;

import com.elridor.terminal.model.board.Rotation;

/**
 * How a widget sits in its grid cell. The ratios give the widget's own width to height (0 while
 * unset); a confined widget keeps them inside its cell, any other widget takes the cell's full
 * width and, with ratios set, the height they give, at most the cell's. The texture always keeps
 * the ratios (1:1 while unset) inside the widget. A rotation turns the widget and its texture, so
 * a quarter turn swaps the ratios on screen; the children are not turned.
 */
public class WidgetData {

	/**
	 * Each value names a side of the screen: LEFT and RIGHT move along x, TOP and BOTTOM along y,
	 * and a value for the other axis leaves the box centred.
	 */
	public enum Alignment {
		CENTER, LEFT, RIGHT, TOP, BOTTOM
	}

	public boolean confined;
	/** Where the texture sits inside the widget. */
	public Alignment texAlign = Alignment.CENTER;
	/**
	 * Where the widget sits inside its cell along its own width and height axes, which a quarter
	 * turn lays along the screen's y and x.
	 */
	public Alignment widgetHorizontalAlign = Alignment.CENTER;
	public Alignment widgetVerticalAlign = Alignment.CENTER;
	/** Null for none. */
	public Rotation rotation;

	private float widthRatio;
	private float heightRatio;

	public void setWidthRatio(float widthRatio) {
		this.widthRatio = widthRatio;
	}

	public float getWidthRatio() {
		return widthRatio;
	}

	public void setHeightRatio(float heightRatio) {
		this.heightRatio = heightRatio;
	}

	public float getHeightRatio() {
		return heightRatio;
	}

	boolean hasRatio() {
		// A single ratio set on its own counts as unset.
		return widthRatio > 0 && heightRatio > 0;
	}

	/**
	 * Height per width of the widget's own frame, 1 while the ratios are unset.
	 */
	float heightPerWidth() {
		// Example: width ratio 4 and height ratio 3 give 0.75.
		return hasRatio() ? heightRatio / widthRatio : 1;
	}

	boolean isQuarterTurned() {
		// Only 90 or -90 degrees count; any other value, such as 180, keeps the axes as they are.
		return rotation != null && Math.abs(rotation.getDegrees()) == 90;
	}
}
