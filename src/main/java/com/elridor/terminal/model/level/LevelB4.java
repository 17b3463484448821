/*
 * Defines a 6 by 5 level built through LevelUtil. Two ray turrets sweep row 0 and column 0,
 * conveyors and rotation conveyors surround a start field walled on two sides, and a closed door
 * guards the finish in the top right corner. The deck holds 80 cards, 20 of each kind, and the
 * getters fix 8 rounds, 2 health points and at least 25 actions.
 */
package com.elridor.terminal.model.level;

import com.elridor.terminal.model.board.Board;
import com.elridor.terminal.model.board.Orientation;
import com.elridor.terminal.model.game.Action;
import com.elridor.terminal.model.game.Card;
import com.elridor.terminal.model.game.CardStack;

import java.util.ArrayList;

public class LevelB4 extends AbstractLevel {

    private static final String AUTHOR = "Erik Lind";
    private static final String DESCRIPTION = "Don't move in the laser....";
    private static final String VERSION = "1.0";
    private static final String TITLE = "Sweden 9";

    public LevelB4() {
        cards = new ArrayList<>();
        // Twenty of each of the four card kinds, 80 cards in all.
        cards.add(new CardStack(new Card(Action.MOVE), 20));
        cards.add(new CardStack(new Card(Action.TURN_CCW), 20));
        cards.add(new CardStack(new Card(Action.TURN_CW), 20));
        cards.add(new CardStack(new Card(Action.TURN_REVERSE_CW), 20));
    }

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
        // Facing south points the protagonist at the east-facing conveyor on (3,1).
        return Orientation.SOUTH;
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
    protected Board createBoard() {
        final Board board = new Board(6, 5);
        final LevelUtil levelUtil = new LevelUtil(board);

        // Facing WEST from (5,0), the ray runs along row 0 toward x = 0 and stops at the first
        // field that fails isLeavable; a mortal on that row with line of sight is hit.
        levelUtil.addXRayTurret(5, 0, Orientation.WEST);
        levelUtil.addRotationConveyor(1, 1, Orientation.NORTH, Orientation.EAST);
        levelUtil.addRotationConveyor(2, 1, Orientation.NORTH, Orientation.EAST);
        levelUtil.addConveyor(3, 1, Orientation.EAST);
        levelUtil.addConveyor(4, 1, Orientation.EAST);
        // Single-damage fields sit at (5,1), the end of the east-facing conveyors on row 1, and at
        // (3,3), just north of the start.
        levelUtil.addSingleDamage(5, 1);
        levelUtil.addConveyor(1, 2, Orientation.SOUTH);
        levelUtil.addConveyor(2, 2, Orientation.SOUTH);
        levelUtil.addStartMarker(3, 2);
        // With walls on the east and north sides, the start field is left through its west or
        // south side.
        board.addWall(3, 2, Orientation.EAST);
        board.addWall(3, 2, Orientation.NORTH);
        levelUtil.addConveyor(1, 3, Orientation.WEST);
        levelUtil.addConveyor(2, 3, Orientation.WEST);
        levelUtil.addSingleDamage(3, 3);
        levelUtil.addConveyor(4, 3, Orientation.WEST);
        levelUtil.addConveyor(5, 3, Orientation.WEST);
        // Facing SOUTH from (0,4), this ray scans column 0 downward toward y = 0.
        levelUtil.addXRayTurret(0, 4, Orientation.SOUTH);
        levelUtil.addConveyor(1, 4, Orientation.SOUTH);
        levelUtil.addDoorSwitch(2, 4);
        levelUtil.addConveyor(3, 4, Orientation.WEST);
        // The door is built closed facing east, the side toward the finish at (5,4), so by
        // Door.isAccessible that side stays blocked until the door is toggled; the switch lies two
        // fields west, at (2,4).
        levelUtil.addDoor(4, 4, Orientation.EAST, false);
        levelUtil.addFinishMarker(5, 4);
        return board;
    }

    @Override
    public int getMinNumberOfActions() {
        return 25;
    }

    @Override
    public int getHealthPoints() {
        return 2;
    }

}
