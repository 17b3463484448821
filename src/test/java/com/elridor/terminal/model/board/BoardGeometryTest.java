/*
 * Builds floor and wall geometry from boards and checks array sizes and coverage by counting
 * floats per vertex and vertices per quad or wall. GeometryWallFactory consumes the walls of the
 * Field array it is given: each factory clears the walls it turned into geometry. Callers
 * therefore pass copies of the fields and keep building factories until no walls remain, while the
 * board keeps its own walls.
 */
package com.elridor.terminal.model.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elridor.terminal.campaign.CampaignManager;
import com.elridor.terminal.util.GeometryFloorFactory;
import com.elridor.terminal.util.GeometryWallFactory;

import org.junit.Test;

/**
 * The floor and wall geometry FloorEntity and WallsEntity upload, on Tut1's board: 5 by 4 with
 * five disabled cells and four walls.
 */
public class BoardGeometryTest {

    /**
     * copyField gives each cell its own Field; the board's field at (3,1) still has its east wall
     * after a factory has stripped these copies.
     */
    private static Field[][] copyFields(Board board) {
        Field[][] fields = new Field[board.getWidth()][board.getHeight()];
        for (int x = 0; x < board.getWidth(); x++) {
            for (int y = 0; y < board.getHeight(); y++) {
                fields[x][y] = board.getField(x, y).copyField();
            }
        }
        return fields;
    }

    private static Board tut1Board() {
        // startLevel builds the board, so getBoard is read after it; the singleton hands back the
        // same level object both times.
        CampaignManager.getInstance().getLevel(-1, 0).startLevel();
        return CampaignManager.getInstance().getLevel(-1, 0).getBoard();
    }

    @Test
    public void floorCoversExactlyTheEnabledCells() {
        Board board = tut1Board();
        float[] mesh = GeometryFloorFactory.createMesh(board, 0f);
        byte[] indices = GeometryFloorFactory.createIndices(board);

        // 5 by 4 = 20 cells minus 5 disabled gives 15 quads, each of 4 vertices with 3 position
        // floats, 2 texture floats per vertex and 6 indices for two triangles.
        assertEquals(15 * 4 * 3, mesh.length);
        assertEquals(15 * 4 * 2, GeometryFloorFactory.createTexCoords(board).length);
        assertEquals(15 * 6, indices.length);
        for (int quad = 0; quad < 15; quad++) {
            // The third corner of each quad is its cell's south-west corner.
            int x = (int) mesh[quad * 12 + 6];
            int y = (int) mesh[quad * 12 + 7];
            assertTrue(board.getField(x, y).isEnabled());
        }
        for (byte index : indices) {
            // Indices are bytes, so they are masked to 0..255 before comparing; 15 quads of 4
            // vertices give 60 vertices, and every index must be below 60.
            assertTrue((index & 0xff) < 60);
        }
    }

    @Test
    public void wallPartsTakeTheirWallsOutOfTheCopiedFields() {
        Board board = tut1Board();
        Field[][] fields = copyFields(board);
        GeometryWallFactory factory = new GeometryWallFactory(fields);

        // Each wall yields 20 vertices, with 3 position and 2 texture floats each, and 60 indices.
        assertEquals(4 * 20 * 3, factory.getVertices().length);
        assertEquals(4 * 20 * 2, factory.getTextures().length);
        assertEquals(4 * 5 * 12, factory.getIndices().length);
        for (Field[] column : fields) {
            for (Field field : column) {
                assertFalse(field.hasWalls());
            }
        }
        assertTrue(board.getField(3, 1).hasWall(Orientation.EAST));
        // The wall on the east side of (3,1) stands on the line x = 4.
        boolean onLine = false;
        float[] vertices = factory.getVertices();
        for (int i = 0; i < vertices.length; i += 3) {
            // Any vertex with x within 1e-4 of 4.05, y exactly 2 and z above 0 counts, and |=
            // keeps a single hit across the whole loop.
            onLine |= Math.abs(vertices[i] - 4.05f) < 1e-4 && vertices[i + 1] == 2f && vertices[i + 2] > 0;
        }
        assertTrue(onLine);

        // No walls left: an empty part, as WallsEntity creates at least one.
        assertEquals(0, new GeometryWallFactory(fields).getIndices().length);
    }

    @Test
    public void manyWallsSplitIntoPartsOfAtMost256Vertices() {
        // All four sides of each of the five cells in row 2 get a wall: 20 walls of 20 vertices,
        // 400 in all, more than one part of 256 can hold.
        Board board = new Board(5, 5);
        for (int x = 0; x < 5; x++) {
            for (Orientation side : Orientation.values()) {
                board.addWall(x, 2, side);
            }
        }
        Field[][] fields = copyFields(board);
        int walls = 0;
        // Each factory takes only as many walls as fit in 256 vertices, at most 12 since 13 * 20 =
        // 260, and removes them from fields; the loop stops once (4,2) has no walls left.
        do {
            GeometryWallFactory factory = new GeometryWallFactory(fields);
            assertTrue(factory.getVertices().length / 3 <= 256);
            // Vertex floats / 3 gives vertices, and / 20 gives the walls this part took.
            walls += factory.getVertices().length / 3 / 20;
        } while (fields[4][2].hasWalls());
        assertEquals(20, walls);
    }
}
