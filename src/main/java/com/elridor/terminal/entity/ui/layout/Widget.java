/*
 * Base of the overlay's widget tree. Constructing a widget with a parent appends it to that
 * parent's children, which fixes its grid cell. Composite.layout() then calls place() with the
 * cell, and place() sets availableWidth, availableHeight, x and y from the layout data. load()
 * builds the texture quad from the asset name and must run before draw(), which scales a unit quad
 * to the texture area. contains() and the event methods use the same centre-relative frame as
 * drawing, so hit testing matches what is on screen.
 */
package com.elridor.terminal.entity.ui.layout;

import android.content.Context;

import com.elridor.terminal.entity.QuadEntity;
import com.elridor.terminal.entity.ui.layout.WidgetData.Alignment;

import javax.microedition.khronos.opengles.GL10;

/**
 * A rectangle of the 2D overlay, placed in a cell of its parent's grid and drawn as its texture.
 * Sizes and positions are in screen pixels with y growing upwards: x and y are the widget's
 * centre relative to its parent's centre, and the parent translates there before drawing it or
 * handing it a touch.
 */
public class Widget {
	public final WidgetData layoutData = new WidgetData();
	public float x;
	public float y;
	public float availableWidth;
	public float availableHeight;

	private String textureAsset;
	private QuadEntity texture;

	/**
	 * A widget without a texture. A parent, if any, takes it as its next child.
	 */
	public Widget(Composite parent) {
		this(parent, null);
	}

	public Widget(Composite parent, String textureAsset) {
		this.textureAsset = textureAsset;
		if (parent != null) {
			// Appending here makes creation order the cell order in the parent's grid.
			parent.children.add(this);
		}
	}

	/**
	 * Takes effect at the next load(), which builds the quad from this name.
	 */
	protected void setTextureId(String textureAsset) {
		this.textureAsset = textureAsset;
	}

	public void load(Context context, GL10 gl) {
		if (textureAsset != null) {
			// Each load() builds a new quad, replacing any earlier one.
			texture = new QuadEntity(textureAsset);
			texture.load(context, gl);
		}
	}

	/**
	 * Draws the texture, expecting the model view at the widget's centre.
	 */
	public void draw(GL10 gl) {
		if (texture != null) {
			gl.glPushMatrix();
			adjustModelViewMatrix(gl);
			texture.draw(gl);
			gl.glPopMatrix();
		}
	}

	/**
	 * Moves, turns and scales the model view from the widget's centre to its texture area, so a
	 * unit quad on the origin covers that area. The area keeps the texture's ratios inside the
	 * widget and is placed by texAlign.
	 */
	protected void adjustModelViewMatrix(GL10 gl) {
		boolean turned = layoutData.isQuarterTurned();
		// The widget's own frame, before its rotation.
		float width = turned ? availableHeight : availableWidth;
		float height = turned ? availableWidth : availableHeight;
		float ratio = layoutData.heightPerWidth();
		// Example: an unturned widget 200 by 100 with ratio 1 gets a texture 100 by 100. That
		// leaves a free width of 100, so texAlign LEFT moves the texture 50 to the left.
		float textureWidth = Math.min(width, height / ratio);
		float textureHeight = textureWidth * ratio;
		// Free space is measured on screen, so for a quarter turn the texture's sides are swapped
		// back.
		float freeWidth = availableWidth - (turned ? textureHeight : textureWidth);
		float freeHeight = availableHeight - (turned ? textureWidth : textureHeight);
		gl.glTranslatef(shiftX(layoutData.texAlign, freeWidth), shiftY(layoutData.texAlign, freeHeight), 0);
		if (layoutData.rotation != null) {
			// Rotation counts clockwise degrees as positive, GL counter-clockwise ones.
			gl.glRotatef(-layoutData.rotation.getDegrees(), 0, 0, 1);
		}
		// Scaling last sizes the quad in the widget's own frame, so it is the texture's own width
		// and height that the rotation turns.
		gl.glScalef(textureWidth, textureHeight, 1);
	}

	/**
	 * Handles a tap at a point relative to the widget's centre. A plain widget ignores it.
	 * 
	 * @return true if the tap was handled
	 */
	public boolean onTouchEvent(float originX, float originY) {
		return false;
	}

	/**
	 * Like onTouchEvent, for a move.
	 */
	public boolean onMoveEvent(float originX, float originY) {
		return false;
	}

	/**
	 * Takes the cell centred on (cellX, cellY), relative to the parent's centre: sizes the widget
	 * as its layout data say and aligns it in the cell.
	 */
	void place(float cellX, float cellY, float cellWidth, float cellHeight) {
		boolean turned = layoutData.isQuarterTurned();
		float width = turned ? cellHeight : cellWidth;
		float height = turned ? cellWidth : cellHeight;
		float ratio = layoutData.heightPerWidth();
		if (layoutData.confined) {
			// Example: a 300 by 100 cell with ratio 0.5. Confined, the width becomes min(300, 200)
			// = 200 and the height min(100, 100) = 100. With ratios but not confined, the width
			// stays 300 and the height is min(100, 150) = 100.
			width = Math.min(width, height / ratio);
		}
		if (layoutData.confined || layoutData.hasRatio()) {
			height = Math.min(height, width * ratio);
		}
		// Back to screen axes after sizing in the widget's own frame.
		availableWidth = turned ? height : width;
		availableHeight = turned ? width : height;
		// A quarter turn lays the widget's own horizontal axis along the screen's y.
		Alignment alongX = turned ? layoutData.widgetVerticalAlign : layoutData.widgetHorizontalAlign;
		Alignment alongY = turned ? layoutData.widgetHorizontalAlign : layoutData.widgetVerticalAlign;
		// The unused cell space is split by alignment; centring leaves the widget on the cell
		// centre.
		x = cellX + shiftX(alongX, cellWidth - availableWidth);
		y = cellY + shiftY(alongY, cellHeight - availableHeight);
	}

	/**
	 * Screen height the widget asks for at the given width: what its ratios give, none without
	 * them.
	 */
	float naturalHeight(float width) {
		if (!layoutData.hasRatio()) {
			// Without ratios a widget asks for no height, so its row gets space only from a hint
			// or a share of the leftover.
			return 0;
		}
		float ratio = layoutData.heightPerWidth();
		// Turned, the screen height is the widget's own width, which is the screen width divided
		// by the ratio. Example: with ratio 2 and width 100 it asks for 50 turned and 200
		// unturned.
		return layoutData.isQuarterTurned() ? width / ratio : width * ratio;
	}

	boolean contains(float parentX, float parentY) {
		// Edges count as inside, and the box is the whole available area, not only the texture.
		return Math.abs(parentX - x) <= availableWidth / 2 && Math.abs(parentY - y) <= availableHeight / 2;
	}

	private static float shiftX(Alignment alignment, float freeWidth) {
		if (alignment == Alignment.LEFT) {
			// Shifting by half the free space puts the box against that side.
			return -freeWidth / 2;
		}
		return alignment == Alignment.RIGHT ? freeWidth / 2 : 0;
	}

	private static float shiftY(Alignment alignment, float freeHeight) {
		if (alignment == Alignment.BOTTOM) {
			return -freeHeight / 2;
		}
		return alignment == Alignment.TOP ? freeHeight / 2 : 0;
	}
}
