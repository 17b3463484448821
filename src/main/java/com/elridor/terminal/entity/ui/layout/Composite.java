/*
 * Container widget. Children register themselves in its list from Widget's constructor, and that
 * order fixes both their grid cell and their draw order. layout() asks GridLayout for column sizes
 * across the available width, then for row sizes from the available height and each row's tallest
 * natural height. It then places each child, and place() recurses into nested composites. Tap and
 * move events go to the first child whose box holds the point, in that child's frame. load() must
 * run before draw() for textures to show, and layout() needs availableWidth and availableHeight
 * already set.
 */
package com.elridor.terminal.entity.ui.layout;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * A widget whose children fill the cells of its grid in creation order. It draws its own texture
 * and then each child at its place, and hands taps and moves to the child under them.
 */
public class Composite extends Widget {
	final List<Widget> children = new ArrayList<Widget>();
	private final GridLayout gridLayout;

	/**
	 * A single column, so children stack from top to bottom.
	 */
	public Composite(Composite parent) {
		this(parent, new GridLayout(1));
	}

	public Composite(Composite parent, GridLayout layout) {
		super(parent);
		gridLayout = layout;
	}

	@Override
	public void load(Context context, GL10 gl) {
		super.load(context, gl);
		for (Widget child : children) {
			child.load(context, gl);
		}
	}

	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
		for (Widget child : children) {
			// The pop also drops what a child leaves on the matrix, such as ActionWidget's mirroring.
			gl.glPushMatrix();
			gl.glTranslatef(child.x, child.y, 0);
			child.draw(gl);
			gl.glPopMatrix();
		}
	}

	/**
	 * Clears the sizes and positions that layout calculated for the whole tree below.
	 */
	public void resetCalculatedLayoutData() {
		// Only the children are reset; this composite keeps its own position and size.
		for (Widget child : children) {
			child.x = 0;
			child.y = 0;
			child.availableWidth = 0;
			child.availableHeight = 0;
			if (child instanceof Composite) {
				((Composite) child).resetCalculatedLayoutData();
			}
		}
	}

	/**
	 * Lays the children out over this composite's available size, and their children in turn.
	 */
	public void layout() {
		GridLayout.Tracks columns = gridLayout.columns(availableWidth);
		GridLayout.Tracks rows = gridLayout.rows(availableHeight, naturalRowHeights(columns));
		for (int i = 0; i < children.size(); i++) {
			// Example: with 3 columns, child 4 lands in column 1 of row 1.
			int column = i % gridLayout.numColumns;
			int row = i / gridLayout.numColumns;
			// Cells are measured from the top left corner, positions from the centre with y upwards.
			float cellX = columns.starts[column] + columns.sizes[column] / 2 - availableWidth / 2;
			// Example: availableHeight 100 and a row starting at 0 with size 40 give cellY = 50 -
			// 0 - 20 = 30, so the row's centre is 30 above the composite's centre.
			float cellY = availableHeight / 2 - rows.starts[row] - rows.sizes[row] / 2;
			children.get(i).place(cellX, cellY, columns.sizes[column], rows.sizes[row]);
		}
	}

	@Override
	void place(float cellX, float cellY, float cellWidth, float cellHeight) {
		super.place(cellX, cellY, cellWidth, cellHeight);
		// The children are laid out only after super.place has set this composite's available
		// size, which layout() reads.
		layout();
	}

	/**
	 * Without ratios a composite asks for the height of its rows at the given width.
	 */
	@Override
	float naturalHeight(float width) {
		if (layoutData.hasRatio()) {
			return super.naturalHeight(width);
		}
		// Height 0 only fills the sizes. naturalLength() then sums the margins with each row's
		// hint or natural height.
		return gridLayout.rows(0, naturalRowHeights(gridLayout.columns(width))).naturalLength();
	}

	/**
	 * The largest height the children of each row ask for at their column's width.
	 */
	private float[] naturalRowHeights(GridLayout.Tracks columns) {
		// Ceiling division: 5 children in 2 columns give 3 rows. With no children the array is
		// empty.
		float[] heights = new float[(children.size() + gridLayout.numColumns - 1) / gridLayout.numColumns];
		for (int i = 0; i < children.size(); i++) {
			int row = i / gridLayout.numColumns;
			float width = columns.sizes[i % gridLayout.numColumns];
			heights[row] = Math.max(heights[row], children.get(i).naturalHeight(width));
		}
		return heights;
	}

	@Override
	public boolean onTouchEvent(float originX, float originY) {
		Widget child = childAt(originX, originY);
		// The point is moved into the child's frame by subtracting the child's centre. Where boxes
		// overlap the first child wins, and a point over no child returns false.
		return child != null && child.onTouchEvent(originX - child.x, originY - child.y);
	}

	@Override
	public boolean onMoveEvent(float originX, float originY) {
		Widget child = childAt(originX, originY);
		return child != null && child.onMoveEvent(originX - child.x, originY - child.y);
	}

	private Widget childAt(float originX, float originY) {
		for (Widget child : children) {
			if (child.contains(originX, originY)) {
				return child;
			}
		}
		return null;
	}
}
