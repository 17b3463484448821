/*
 * Defines a 7 by 7 grid maze with nine disabled pillar fields and places its elements through
 * LevelUtil instead of calling the board directly. Start and finish lie at the two ends of row 0
 * and are joined by conveyors in the middle of that row. Doors, door switches, ray turrets and
 * rotation conveyors fill the rest of the maze. It has no constructor, so it sets no card deck of
 * its own, while the level asks for at least 40 actions in 8 rounds with 1 health point.
 */
package com.elridor.terminal.model.level;

import com.elridor.terminal.model.board.Board;
import com.elridor.terminal.model.board.Orientation;

public class LevelB3 extends AbstractLevel {

    private static final String AUTHOR = "Erik Lind";
    private static final String DESCRIPTION = "?";
    private static final String VERSION = "1.0";
    private static final String TITLE = "Sweden 1";

    @Override
    public String getAuthor() {
        return AUTHOR;
    }

    @Override
    public String getDescription() {
        return DESCRIPTION;
    }

    @Override
    public int getRounds() {
        return 8;
    }

    @Override
    public Orientation getProtagonistOrientation() {
        return Orientation.NORTH;
    }

    @Override
    protected Board createBoard() {
        final Board board = new Board(7, 7);
        final LevelUtil levelUtil = new LevelUtil(board);
        // Each field whose x and y are both odd is disabled, leaving corridors along the even rows
        // and columns.
        board.disableField(1, 1);
        board.disableField(3, 1);
        board.disableField(5, 1);
        board.disableField(1, 3);
        board.disableField(3, 3);
        board.disableField(5, 3);
        board.disableField(1, 5);
        board.disableField(3, 5);
        board.disableField(5, 5);

        levelUtil.addStartMarker(0, 0);
        levelUtil.addConveyor(3, 0, Orientation.EAST);
        levelUtil.addConveyor(4, 0, Orientation.EAST);
        levelUtil.addFinishMarker(6, 0);

        // The door shares the start field and is built closed facing east, so by Door.isAccessible
        // that side stays blocked until the door is toggled.
        levelUtil.addDoor(0, 0, Orientation.EAST, false);
        levelUtil.addDoorSwitch(2, 1);

        levelUtil.addRotationConveyor(2, 2, Orientation.EAST, Orientation.NORTH);
        levelUtil.addRotationConveyor(4, 2, Orientation.NORTH, Orientation.WEST);

        // Turret and closed door share the field (1,4), both facing east.
        levelUtil.addXRayTurret(1, 4, Orientation.EAST);
        levelUtil.addDoor(1, 4, Orientation.EAST, false);
        levelUtil.addRotationConveyor(6, 4, Orientation.NORTH, Orientation.WEST);
        // A closed door facing south at (4,4) sits directly above the south-facing turret at
        // (4,5).
        levelUtil.addDoor(4, 4, Orientation.SOUTH, false);

        levelUtil.addConveyor(0, 5, Orientation.SOUTH);
        levelUtil.addXRayTurret(4, 5, Orientation.SOUTH);
        // The second door switch is at (6,5), next to the rotation conveyor at (6,4).
        levelUtil.addDoorSwitch(6, 5);

        // The top-left corner joins the south-facing conveyor at (0,5) and the west-facing one at
        // (1,6).
        levelUtil.addRotationConveyor(0, 6, Orientation.EAST, Orientation.SOUTH);
        levelUtil.addConveyor(1, 6, Orientation.WEST);
        return board;
    }

    @Override
    public String getTitle() {
        return TITLE;
    }

    @Override
    public String getVersion() {
        return VERSION;
    }

    @Override
    public int getHealthPoints() {
        return 1;
    }

    @Override
    public int getMinNumberOfActions() {
        return 40;
    }

}
