/*
 * Defines a 5 by 7 level with the start at the bottom middle and the finish in the top right
 * corner. A row of disabled fields just north of the start splits the way into a left and a right
 * route. Spinners, conveyors, rotation conveyors and single-damage fields lie along these routes.
 * The constructor fills a 48-card deck, and the getters fix 5 rounds, 2 health points and at least
 * 15 actions.
 */
package com.elridor.terminal.model.level;

import com.elridor.terminal.model.board.Board;
import com.elridor.terminal.model.board.Orientation;
import com.elridor.terminal.model.board.Rotation;
import com.elridor.terminal.model.element.local.Conveyor;
import com.elridor.terminal.model.element.local.FinishMarker;
import com.elridor.terminal.model.element.local.RotationConveyor;
import com.elridor.terminal.model.element.local.SingleDamage;
import com.elridor.terminal.model.element.local.Spinner;
import com.elridor.terminal.model.element.local.StartMarker;
import com.elridor.terminal.model.game.Action;
import com.elridor.terminal.model.game.Card;
import com.elridor.terminal.model.game.CardStack;

import java.util.ArrayList;

public class LevelB2 extends AbstractLevel {

    public LevelB2() {
        // Twelve of each of the four card kinds, 48 cards in all.
        cards = new ArrayList<>();
        cards.add(new CardStack(new Card(Action.MOVE), 12));
        cards.add(new CardStack(new Card(Action.TURN_CCW), 12));
        cards.add(new CardStack(new Card(Action.TURN_CW), 12));
        cards.add(new CardStack(new Card(Action.TURN_REVERSE_CW), 12));
    }

    @Override
    protected Board createBoard() {
        // x runs from 0 to 4 and y from 0 to 6.
        Board board = new Board(5, 7);

        board.addLocalBoardElement(2, 0, new StartMarker());
        board.addLocalBoardElement(4, 6, new FinishMarker());

        // Only columns 0 and 4 stay open on row 1, so from the start at (2,0) the protagonist has
        // to turn left or right first.
        board.disableField(1, 1);
        board.disableField(2, 1);
        board.disableField(3, 1);

        // The lower conveyors at (0,0) and (4,0) face north, alongside the start. The upper ones
        // on row 5 face north on the left and south on the right.
        board.addLocalBoardElement(0, 0, new Conveyor(Orientation.NORTH));
        board.addLocalBoardElement(0, 5, new Conveyor(Orientation.NORTH));
        board.addLocalBoardElement(4, 0, new Conveyor(Orientation.NORTH));
        board.addLocalBoardElement(4, 5, new Conveyor(Orientation.SOUTH));

        // Each route gets two rotation conveyors: the left route on (0,3) and (1,4), and the right
        // route on (4,3) and (3,5).
        board.addLocalBoardElement(0, 3, new RotationConveyor(Orientation.SOUTH, Orientation.EAST));
        board.addLocalBoardElement(1, 4, new RotationConveyor(Orientation.SOUTH, Orientation.WEST));
        board.addLocalBoardElement(3, 5, new RotationConveyor(Orientation.SOUTH, Orientation.EAST));
        board.addLocalBoardElement(4, 3, new RotationConveyor(Orientation.SOUTH, Orientation.WEST));

        // Row 1 spinners turn CW on the left and CCW on the right. A third spinner sits at (2,6)
        // on the top row, two fields west of the finish.
        board.addLocalBoardElement(0, 1, new Spinner(Rotation.CW));
        board.addLocalBoardElement(4, 1, new Spinner(Rotation.CCW));
        board.addLocalBoardElement(2, 6, new Spinner(Rotation.CW));

        // Damage fields occupy columns 1 to 3 between rows 2 and 5, the area between the two outer
        // columns.
        board.addLocalBoardElement(1, 2, new SingleDamage());
        board.addLocalBoardElement(1, 5, new SingleDamage());
        board.addLocalBoardElement(2, 3, new SingleDamage());
        board.addLocalBoardElement(3, 2, new SingleDamage());
        board.addLocalBoardElement(3, 4, new SingleDamage());
        return board;
    }

    @Override
    public String getAuthor() {
        return "Erik Lind";
    }

    @Override
    public String getDescription() {
        return "There are two ways - right an left. Which one should I choose?";
    }

    @Override
    public Orientation getProtagonistOrientation() {
        // Facing north points the protagonist at the disabled field (2,1).
        return Orientation.NORTH;
    }

    @Override
    public int getRounds() {
        return 5;
    }

    @Override
    public String getTitle() {
        return "Iapetus";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public int getHealthPoints() {
        return 2;
    }

    @Override
    public int getMinNumberOfActions() {
        return 15;
    }

}
