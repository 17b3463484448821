/*
 * Collects up to twelve walls from a grid of fields, deleting each from its field as it goes, and
 * turns each wall into a thin box. The box is stored as vertex positions, texture coordinates and
 * byte indices. The constructor does all the work: it gathers the box bounds first, sizes the
 * arrays from how many boxes there are, and then writes the faces in order through addFace.
 * addFace uses the shared vertexCount cursor to place each face's floats and indices.
 */
package com.elridor.terminal.util;

import com.elridor.terminal.model.board.Field;
import com.elridor.terminal.model.board.Orientation;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the geometry of one part of the walls. Each wall is a thin box standing on its side of
 * the cell, and every box takes 20 vertices, so a part byte-indexes at most 12 walls. The walls
 * used are taken out of the given fields, so repeated parts end once none is left.
 */
public class GeometryWallFactory {

	private static final float HEIGHT = 0.5f;
	private static final float THICKNESS = 0.1f;
	private static final int VERTICES_PER_WALL = 20;
	/**
	 * Integer division gives 12, and 12 × 20 = 240 vertices, so every index fits in an unsigned
	 * byte.
	 */
	private static final int MAX_WALLS = 256 / VERTICES_PER_WALL;

	private final float[] vertices;
	private final float[] textures;
	private final byte[] indices;
	/**
	 * The next free vertex. Each addFace call advances it by 4, and it decides where that face's
	 * floats, texture coordinates and indices land.
	 */
	private int vertexCount;

	/**
	 * @param fields
	 *            the fields indexed [x][y]; the walls of this part are removed from them
	 */
	public GeometryWallFactory(Field[][] fields) {
		// Each box as its south-west and north-east corner: x0, y0, x1, y1.
		List<float[]> boxes = new ArrayList<float[]>();
		// The size checks on all three loops stop the scan once 12 walls are taken, even in the
		// middle of a cell's sides. Walls left over stay in the fields for the next part.
		for (int x = 0; x < fields.length && boxes.size() < MAX_WALLS; x++) {
			for (int y = 0; y < fields[x].length && boxes.size() < MAX_WALLS; y++) {
				for (Orientation side : Orientation.values()) {
					if (boxes.size() < MAX_WALLS && fields[x][y].hasWall(side)) {
						// The wall is removed before it is used, so the next part built from the
						// same fields does not take it again.
						fields[x][y].removeWall(side);
						boxes.add(createBox(x, y, side));
					}
				}
			}
		}

		// Each box has 5 faces of 4 vertices, which is 60 position floats, 40 texture floats and
		// 60 indices (12 per face).
		vertices = new float[boxes.size() * VERTICES_PER_WALL * 3];
		textures = new float[boxes.size() * VERTICES_PER_WALL * 2];
		indices = new byte[boxes.size() * 5 * 12];
		for (float[] box : boxes) {
			addBox(box[0], box[1], box[2], box[3]);
		}
	}

	/**
	 * The box is centred on the side line and runs along the whole side.
	 */
	private static float[] createBox(int x, int y, Orientation side) {
		// Take a side whose adjustment is (1, 0) at cell (2, 3). centerX = 2 + 0.5 + 0.5 = 3 and
		// centerY = 3.5. halfX is 0.05 and halfY is 0.5, so the box is (2.95, 3, 3.05, 4).
		float centerX = x + 0.5f + 0.5f * side.getPosAdjustmentX();
		float centerY = y + 0.5f + 0.5f * side.getPosAdjustmentY();
		float halfX = side.getPosAdjustmentX() != 0 ? THICKNESS / 2 : 0.5f;
		float halfY = side.getPosAdjustmentY() != 0 ? THICKNESS / 2 : 0.5f;
		return new float[] { centerX - halfX, centerY - halfY, centerX + halfX, centerY + halfY };
	}

	/**
	 * Top and four sides; the bottom lies on the floor and is never seen.
	 */
	private void addBox(float x0, float y0, float x1, float y1) {
		// The top face at HEIGHT. The next four are the sides at y0, y1, x0 and x1, each going
		// from the floor (z = 0) up to HEIGHT.
		addFace(new float[] { x0, y0, HEIGHT, x0, y1, HEIGHT, x1, y1, HEIGHT, x1, y0, HEIGHT });
		addFace(new float[] { x0, y0, 0, x0, y0, HEIGHT, x1, y0, HEIGHT, x1, y0, 0 });
		addFace(new float[] { x0, y1, 0, x0, y1, HEIGHT, x1, y1, HEIGHT, x1, y1, 0 });
		addFace(new float[] { x0, y0, 0, x0, y0, HEIGHT, x0, y1, HEIGHT, x0, y1, 0 });
		addFace(new float[] { x1, y0, 0, x1, y0, HEIGHT, x1, y1, HEIGHT, x1, y1, 0 });
	}

	/**
	 * Adds a quad of four corners in loop order. It gets both windings, so it shows from either
	 * side with back faces culled, whatever the order of its corners.
	 */
	private void addFace(float[] corners) {
		int first = vertexCount;
		System.arraycopy(corners, 0, vertices, first * 3, corners.length);
		// Each face gets the whole texture, with its corners in the same loop order as the
		// positions.
		float[] quadTextures = { 0f, 0f, 0f, 1f, 1f, 1f, 1f, 0f };
		System.arraycopy(quadTextures, 0, textures, first * 2, quadTextures.length);
		// The first six indices are the two triangles one way round. The last six are the same
		// triangles in reverse order.
		int[] quadIndices = { 0, 1, 2, 2, 3, 0, 0, 2, 1, 2, 0, 3 };
		// Each face owns 4 vertices and 12 indices, so face number first / 4 starts at that × 12.
		// The third face (first = 8) starts at index 24 and writes 8, 9, 10, 10, 11, 8, 8, 10, 9,
		// 10, 8, 11.
		int indexStart = first / 4 * 12;
		for (int i = 0; i < quadIndices.length; i++) {
			indices[indexStart + i] = (byte) (first + quadIndices[i]);
		}
		vertexCount += 4;
	}

	/**
	 * @return three floats per vertex
	 */
	public float[] getVertices() {
		return vertices;
	}

	public byte[] getIndices() {
		return indices;
	}

	/**
	 * @return two texture coordinates per vertex
	 */
	public float[] getTextures() {
		return textures;
	}
}
