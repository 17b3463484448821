/*
 * Turns per-column and per-row settings into cell sizes and positions for Composite. columns() and
 * rows() each fill a Tracks with hints and margins scaled by the screen density, plus each row's
 * natural height. share() then splits the available length among the tracks. Composite reads
 * starts and sizes to centre its children. Settings are kept by reference in maps keyed by index,
 * and an index without an entry uses a shared empty default.
 */
package com.elridor.terminal.entity.ui.layout;

import com.elridor.terminal.view.SurfaceDetails;

import java.util.HashMap;
import java.util.Map;

/**
 * A grid of numColumns columns; children fill its cells row by row in creation order, so the
 * number of rows follows from the number of children. Columns and rows without data have no hint
 * and no margins.
 */
public class GridLayout {
	/**
	 * Shared defaults for indexes without settings: no hint, no margins, no occupying.
	 */
	private static final ColData NO_COL_DATA = new ColData(0, 0);
	private static final RowData NO_ROW_DATA = new RowData();

	final int numColumns;
	private final Map<Integer, ColData> colData = new HashMap<Integer, ColData>();
	private final Map<Integer, RowData> rowData = new HashMap<Integer, RowData>();

	public GridLayout(int numColumns) {
		this.numColumns = numColumns;
	}

	public void setColData(int column, ColData data) {
		colData.put(column, data);
	}

	public void setRowData(int row, RowData data) {
		rowData.put(row, data);
	}

	/**
	 * Lays the columns out across the given width. Columns have no natural width, so a column
	 * without a hint gets none while other columns occupy the leftover.
	 */
	Tracks columns(float width) {
		Tracks tracks = new Tracks(numColumns);
		for (int i = 0; i < numColumns; i++) {
			ColData data = colData.containsKey(i) ? colData.get(i) : NO_COL_DATA;
			// A natural size of 0 means a column that has no hint and takes no share collapses to
			// nothing between its margins.
			tracks.set(i, data.widthHint, data.leftMargin, data.rightMargin, data.occupyWidth, 0);
		}
		tracks.share(width);
		return tracks;
	}

	/**
	 * Lays the rows out down the given height, with the heights their widgets ask for.
	 */
	Tracks rows(float height, float[] naturalHeights) {
		// The number of rows comes from the length of the natural heights array, not from the
		// settings map.
		Tracks tracks = new Tracks(naturalHeights.length);
		for (int i = 0; i < naturalHeights.length; i++) {
			RowData data = rowData.containsKey(i) ? rowData.get(i) : NO_ROW_DATA;
			tracks.set(i, data.heightHint, data.topMargin, data.bottomMargin, data.occupyHeight,
					naturalHeights[i]);
		}
		tracks.share(height);
		return tracks;
	}

	/**
	 * Cells along one axis: where each starts, measured from the left or top edge, and its size.
	 * Margins lie between the cells. Hints and margins are scaled by the screen density.
	 */
	static class Tracks {
		final float[] starts;
		final float[] sizes;
		private final float[] hints;
		private final float[] before;
		private final float[] after;
		private final boolean[] occupy;
		private final float[] natural;

		Tracks(int count) {
			starts = new float[count];
			sizes = new float[count];
			hints = new float[count];
			before = new float[count];
			after = new float[count];
			occupy = new boolean[count];
			natural = new float[count];
		}

		private void set(int i, float hint, float marginBefore, float marginAfter, boolean occupies,
				float naturalSize) {
			// Hints and margins are given in density-independent pixels and scaled here. Natural
			// sizes already come in pixels, so they are not scaled.
			hints[i] = hint * SurfaceDetails.densityFactor;
			before[i] = marginBefore * SurfaceDetails.densityFactor;
			after[i] = marginAfter * SurfaceDetails.densityFactor;
			occupy[i] = occupies;
			natural[i] = naturalSize;
		}

		/**
		 * Hinted tracks keep their hint. What is left goes in equal parts to the tracks that
		 * occupy, or to every track without a hint when none occupies. The other tracks take
		 * their natural size.
		 */
		private void share(float available) {
			boolean anyOccupies = false;
			for (boolean occupies : occupy) {
				anyOccupies |= occupies;
			}
			float leftover = available;
			int sharing = 0;
			for (int i = 0; i < sizes.length; i++) {
				// Margins are always taken off, including for tracks that share the leftover.
				leftover -= before[i] + after[i];
				if (sharesLeftover(i, anyOccupies)) {
					sharing++;
				} else {
					// A track without a hint that takes no share gets its natural size, which is
					// always 0 for columns.
					sizes[i] = hints[i] > 0 ? hints[i] : natural[i];
					leftover -= sizes[i];
				}
			}
			float position = 0;
			for (int i = 0; i < sizes.length; i++) {
				if (sharesLeftover(i, anyOccupies)) {
					// A negative leftover gives sharing tracks 0, and the tracks then run past the
					// available length. Example at density 1: 300 available, column 0 hinted 100,
					// columns 1 and 2 without hints and none occupying; the leftover of 200 gives
					// 100 each, and the columns start at 0, 100 and 200.
					sizes[i] = Math.max(0, leftover) / sharing;
				}
				starts[i] = position + before[i];
				// Each start adds the previous track's after margin and this track's before
				// margin.
				position = starts[i] + sizes[i] + after[i];
			}
		}

		/**
		 * Length of the axis with every track at its hint, or else its natural size.
		 */
		float naturalLength() {
			float length = 0;
			for (int i = 0; i < sizes.length; i++) {
				// Tracks that would share count with their natural size instead, so this is the
				// height a composite without ratios asks for.
				length += before[i] + (hints[i] > 0 ? hints[i] : natural[i]) + after[i];
			}
			return length;
		}

		private boolean sharesLeftover(int i, boolean anyOccupies) {
			// A hint above 0 always takes precedence over occupying.
			return hints[i] <= 0 && (occupy[i] || !anyOccupies);
		}
	}
}
