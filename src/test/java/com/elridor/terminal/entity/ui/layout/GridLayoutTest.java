/*
 * Builds small widget trees under a GridLayout root of fixed size and checks where layout places
 * each child, which model-view transform a widget issues and how a tap reaches the widget under
 * it. Each test first sets the static SurfaceDetails.densityFactor, because hints and margins are
 * scaled by it and a static value carries over between tests. Layout is started with layout() on
 * the root, and the results are read from each widget's x, y, availableWidth and availableHeight.
 */
package com.elridor.terminal.entity.ui.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elridor.terminal.gl.StubGL;
import com.elridor.terminal.model.board.Rotation;
import com.elridor.terminal.view.SurfaceDetails;

import org.junit.Test;

/**
 * Places widgets of small trees and hands taps to them. Positions are centres relative to the
 * parent's centre, in pixels with y upwards.
 */
public class GridLayoutTest {

	/** Records the tap it takes, relative to its centre. */
	private static class Target extends Widget {
		/**
		 * Last tap coordinates, relative to this widget's centre, as passed to onTouchEvent.
		 */
		float tapX;
		float tapY;

		Target(Composite parent) {
			super(parent);
		}

		@Override
		public boolean onTouchEvent(float originX, float originY) {
			tapX = originX;
			tapY = originY;
			// Returning true claims the tap, so the root's onTouchEvent reports it as handled.
			return true;
		}
	}

	/** Records the model view changes as text. */
	private static class RecordingGL extends StubGL {
		/**
		 * Each override appends to this text in call order, so one string comparison checks both
		 * the values and the order of translate, rotate and scale.
		 */
		String calls = "";

		@Override
		public void glTranslatef(float x, float y, float z) {
			calls += "translate(" + x + "," + y + ") ";
		}

		@Override
		public void glRotatef(float angle, float x, float y, float z) {
			calls += "rotate(" + angle + ") ";
		}

		@Override
		public void glScalef(float x, float y, float z) {
			calls += "scale(" + x + "," + y + ")";
		}
	}

	/**
	 * A root has no parent to size it, so its available box is set directly and its children are
	 * laid out inside it.
	 */
	private static Composite root(GridLayout layout, float width, float height) {
		Composite root = new Composite(null, layout);
		root.availableWidth = width;
		root.availableHeight = height;
		return root;
	}

	@Test
	public void portraitGridSizesFixedMarginNaturalAndOccupyingCells() {
		// Density 1 makes hints and margins equal pixels, so the numbers below can be traced
		// directly.
		SurfaceDetails.densityFactor = 1;
		GridLayout layout = new GridLayout(2);
		// One argument fixes a column's width; two give its margins before and after, as the
		// second test's 5 and 10 becoming 10 and 20 at density 2 show.
		layout.setColData(0, new ColData(100));
		layout.setColData(1, new ColData(10, 0));
		// Row 0 is 40 high with margins of 10 above and 0 below; row 1 is occupying and takes
		// whatever height the other rows leave.
		layout.setRowData(0, new RowData(40, 10, 0));
		layout.setRowData(1, new RowData(true));
		Composite root = root(layout, 400, 300);
		Widget icon = new Widget(root);
		// confined keeps the 1:0.5 ratio inside the 100x40 cell: full width would need 50 high, so
		// the height of 40 limits it to 80 wide.
		icon.layoutData.confined = true;
		icon.layoutData.setWidthRatio(1);
		icon.layoutData.setHeightRatio(0.5f);
		icon.layoutData.widgetHorizontalAlign = WidgetData.Alignment.LEFT;
		Target bar = new Target(root);
		bar.layoutData.texAlign = WidgetData.Alignment.LEFT;
		// Children fill the grid row by row, so this unnamed widget takes cell (0,1) and square
		// lands in column 1 of the occupying row.
		new Widget(root);
		Widget square = new Widget(root);
		square.layoutData.setWidthRatio(1);
		square.layoutData.setHeightRatio(1);
		Widget panel = new Widget(root);
		panel.layoutData.setWidthRatio(1);
		panel.layoutData.setHeightRatio(0.25f);
		panel.layoutData.widgetVerticalAlign = WidgetData.Alignment.TOP;
		Widget wide = new Widget(root);
		wide.layoutData.setWidthRatio(1);
		wide.layoutData.setHeightRatio(0.5f);

		root.resetCalculatedLayoutData();
		root.layout();

		// Row 0: 40 high below a margin of 10, so its centre is 150 - 10 - 20 = 120. The icon keeps
		// 1:0.5 in the 100x40 cell and moves left by the 20 it leaves free.
		assertPlace(icon, -160, 120, 80, 40);
		// Column 1 starts after 100 and a margin of 10 and takes the remaining 290.
		assertPlace(bar, 55, 120, 290, 40);
		// Row 2 asks for 290 * 0.5 = 145, so the occupying row 1 keeps 300 - 50 - 145 = 105.
		assertPlace(wide, 55, -77.5f, 290, 145);
		// The occupying row stays 105 high though its widget would take 290 at full width.
		assertPlace(square, 55, 47.5f, 290, 105);
		// The panel keeps full width with the 25 its ratio gives, at the top of the 145 high cell.
		assertPlace(panel, -150, -17.5f, 100, 25);

		RecordingGL gl = new RecordingGL();
		// The texture is drawn as a 40x40 square, the scale, and LEFT puts its centre at -290 / 2
		// + 40 / 2 = -125 from the bar's centre.
		bar.adjustModelViewMatrix(gl);
		assertEquals("translate(-125.0,0.0) scale(40.0,40.0)", gl.calls);

		// (155,125) minus the bar's centre (55,120) gives (100,5), which the bar records.
		assertTrue(root.onTouchEvent(155, 125));
		assertEquals(100, bar.tapX, 0.001f);
		assertEquals(5, bar.tapY, 0.001f);
		// In the top margin, where no cell is.
		assertFalse(root.onTouchEvent(-195, 145));
	}

	@Test
	public void landscapeTurnedCardSwapsItsRatioButNotItsChildren() {
		// Hints and margins are density-independent: at density 2 the margins below double.
		SurfaceDetails.densityFactor = 2;
		// A single-column root of 200x400 whose only child is the turned card.
		Composite root = root(new GridLayout(1), 200, 400);
		GridLayout cardLayout = new GridLayout(2);
		cardLayout.setColData(0, new ColData(5, 0));
		cardLayout.setColData(1, new ColData(5, 10));
		Composite card = new Composite(root, cardLayout);
		// Turned counter-clockwise, the card's 0.5:1 ratio becomes 1:0.5 on screen, so confined in
		// 200x400 it is 200 wide and 100 high; aligned to the top, its centre is 200 - 50 = 150.
		card.layoutData.rotation = Rotation.CCW;
		card.layoutData.confined = true;
		card.layoutData.setWidthRatio(0.5f);
		card.layoutData.setHeightRatio(1);
		// Its own horizontal axis runs along the screen's y once turned.
		card.layoutData.widgetHorizontalAlign = WidgetData.Alignment.TOP;
		Widget left = new Widget(card);
		Target right = new Target(card);

		root.layout();

		assertPlace(card, 0, 150, 200, 100);
		// Margins 10, 0, 10 and 20 leave 160 for two columns of 80, side by side on screen.
		assertPlace(left, -50, 0, 80, 100);
		// The left column spans -90 to -10 after its margin of 10, and the right one starts at -10
		// + 10 = 0, so its centre is 40 and its margin of 20 reaches the card's edge at 100.
		assertPlace(right, 40, 0, 80, 100);

		RecordingGL gl = new RecordingGL();
		card.adjustModelViewMatrix(gl);
		// The scale gives 100 and then 200, the on-screen 200x100 box expressed in the card's
		// unturned axes.
		assertEquals("translate(0.0,0.0) rotate(90.0) scale(100.0,200.0)", gl.calls);

		// (45,148) minus the card's centre (0,150) and the right child's offset (40,0) gives
		// (5,-2), with no rotation applied to the tap.
		assertTrue(root.onTouchEvent(45, 148));
		assertEquals(5, right.tapX, 0.001f);
		assertEquals(-2, right.tapY, 0.001f);
	}

	/**
	 * Compares to a thousandth of a pixel, since halves such as 47.5 and -77.5 come out of float
	 * arithmetic.
	 */
	private static void assertPlace(Widget widget, float x, float y, float width, float height) {
		assertEquals(x, widget.x, 0.001f);
		assertEquals(y, widget.y, 0.001f);
		assertEquals(width, widget.availableWidth, 0.001f);
		assertEquals(height, widget.availableHeight, 0.001f);
	}
}
