/*
 * Turns the enabled cells of a board into three parallel arrays for one floor mesh: corner
 * positions, texture coordinates and byte triangle indices. All three methods count enabled cells
 * the same way, so their lengths agree: n cells give 12n floats, 8n floats and 6n indices. Only
 * createMesh depends on where a cell lies. The other two depend only on the count, so cell k's
 * indices always point at vertices 4k to 4k+3.
 */
package com.elridor.terminal.util;

import com.elridor.terminal.model.board.Board;

/**
 * Builds the floor of a board as one mesh with a textured quad for each enabled cell. Disabled
 * cells get none, so they show as holes. Each quad has its own four vertices, so the texture
 * covers every cell once; the indices are bytes, so the mesh fits 64 cells.
 */
public final class GeometryFloorFactory {

	private GeometryFloorFactory() {
	}

	/**
	 * Scans x in the outer loop and y in the inner, like createMesh. A board with no enabled cell
	 * gives 0, and every array then comes out empty.
	 */
	private static int countEnabledFields(Board board) {
		int count = 0;
		for (int x = 0; x < board.getWidth(); x++) {
			for (int y = 0; y < board.getHeight(); y++) {
				if (board.getField(x, y).isEnabled()) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Three floats per vertex, the corners of each enabled cell in the order top right, bottom
	 * right, bottom left, top left, as QuadGeometry has them.
	 */
	public static float[] createMesh(Board board, float depth) {
		// Four corners of three floats each, so each enabled cell takes 12 floats.
		float[] mesh = new float[countEnabledFields(board) * 12];
		int i = 0;
		for (int x = 0; x < board.getWidth(); x++) {
			for (int y = 0; y < board.getHeight(); y++) {
				if (board.getField(x, y).isEnabled()) {
					// For example, the cell at (2, 3) at depth d gives (3,4,d), (3,3,d), (2,3,d),
					// (2,4,d).
					float[] corners = { x + 1, y + 1, depth, x + 1, y, depth, x, y, depth, x, y + 1, depth };
					System.arraycopy(corners, 0, mesh, i, corners.length);
					i += corners.length;
				}
			}
		}
		return mesh;
	}

	/**
	 * Two floats per vertex, the whole texture on each cell.
	 */
	public static float[] createTexCoords(Board board) {
		// One copy per cell, in the same corner order as the mesh, so each cell shows the texture
		// from corner to corner.
		float[] quad = { 1f, 1f, 1f, 0f, 0f, 0f, 0f, 1f };
		float[] texCoords = new float[countEnabledFields(board) * quad.length];
		for (int i = 0; i < texCoords.length; i += quad.length) {
			System.arraycopy(quad, 0, texCoords, i, quad.length);
		}
		return texCoords;
	}

	/**
	 * Two clockwise triangles per cell, matching glFrontFace(GL_CW). Indices above 127 wrap to
	 * negative bytes, which GL reads back as unsigned.
	 */
	public static byte[] createIndices(Board board) {
		int cells = countEnabledFields(board);
		byte[] indices = new byte[cells * 6];
		for (int cell = 0; cell < cells; cell++) {
			int vertex = cell * 4;
			// The triangles are top left, top right, bottom right and bottom right, bottom left,
			// top left. For cell 1, vertex is 4, which gives 7, 4, 5, 5, 6, 7.
			int[] quad = { vertex + 3, vertex, vertex + 1, vertex + 1, vertex + 2, vertex + 3 };
			for (int j = 0; j < quad.length; j++) {
				indices[cell * 6 + j] = (byte) quad[j];
			}
		}
		return indices;
	}
}
