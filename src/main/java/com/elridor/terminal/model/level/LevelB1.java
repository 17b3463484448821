/*
 * Defines a 6 by 5 level whose start field lies directly east of the finish, with a wall on the
 * finish's east side between the two, so the route has to run over conveyors. The constructor
 * fills a 45-card deck, and createBoard builds a new board on each call. The getters fix the
 * rules: 10 rounds, 1 health point, at least 6 actions, and starting facing east.
 */
package com.elridor.terminal.model.level;

import com.elridor.terminal.model.board.Board;
import com.elridor.terminal.model.board.Orientation;
import com.elridor.terminal.model.element.local.Conveyor;
import com.elridor.terminal.model.element.local.FinishMarker;
import com.elridor.terminal.model.element.local.RotationConveyor;
import com.elridor.terminal.model.element.local.StartMarker;
import com.elridor.terminal.model.game.Action;
import com.elridor.terminal.model.game.Card;
import com.elridor.terminal.model.game.CardStack;

import java.util.ArrayList;

public class LevelB1 extends AbstractLevel {

    public LevelB1() {
        // Deck: 10 moves, 15 turns each way and 5 reverse turns, 45 cards in all.
        cards = new ArrayList<>();
        cards.add(new CardStack(new Card(Action.MOVE), 10));
        cards.add(new CardStack(new Card(Action.TURN_CCW), 15));
        cards.add(new CardStack(new Card(Action.TURN_CW), 15));
        cards.add(new CardStack(new Card(Action.TURN_REVERSE_CW), 5));
    }

    @Override
    protected Board createBoard() {
        // x runs from 0 to 5 and y from 0 to 4.
        Board board = new Board(6, 5);

        board.addLocalBoardElement(3, 2, new StartMarker());
        board.addLocalBoardElement(2, 2, new FinishMarker());
        // The wall sits on the finish's east side, which faces the start at (3,2), so the two
        // fields are not joined directly.
        board.addWall(2, 2, Orientation.EAST);


        // With the fields above and below both start and finish disabled, the start can only be
        // left toward (4,2). Given the wall, the finish can only be entered from (1,2).
        board.disableField(2, 1);
        board.disableField(2, 3);
        board.disableField(3, 1);
        board.disableField(3, 3);

        // On rows 1 to 3, columns 0 and 4 hold north-facing conveyors and columns 1 and 5
        // south-facing ones. Rows 0 and 4 join columns 2 and 3 with east-facing and west-facing
        // conveyors.
        board.addLocalBoardElement(0, 1, new Conveyor(Orientation.NORTH));
        board.addLocalBoardElement(0, 2, new Conveyor(Orientation.NORTH));
        board.addLocalBoardElement(0, 3, new Conveyor(Orientation.NORTH));
        board.addLocalBoardElement(1, 1, new Conveyor(Orientation.SOUTH));
        board.addLocalBoardElement(1, 2, new Conveyor(Orientation.SOUTH));
        board.addLocalBoardElement(1, 3, new Conveyor(Orientation.SOUTH));
        board.addLocalBoardElement(2, 0, new Conveyor(Orientation.EAST));
        board.addLocalBoardElement(3, 0, new Conveyor(Orientation.EAST));
        board.addLocalBoardElement(2, 4, new Conveyor(Orientation.WEST));
        board.addLocalBoardElement(3, 4, new Conveyor(Orientation.WEST));
        board.addLocalBoardElement(4, 1, new Conveyor(Orientation.NORTH));
        board.addLocalBoardElement(4, 2, new Conveyor(Orientation.NORTH));
        board.addLocalBoardElement(4, 3, new Conveyor(Orientation.NORTH));
        board.addLocalBoardElement(5, 1, new Conveyor(Orientation.SOUTH));
        board.addLocalBoardElement(5, 2, new Conveyor(Orientation.SOUTH));
        board.addLocalBoardElement(5, 3, new Conveyor(Orientation.SOUTH));

        // Rows 0 and 4 of columns 0, 1, 4 and 5 take rotation conveyors, so every enabled field
        // other than the start and the finish carries some conveyor.
        board.addLocalBoardElement(0, 0, new RotationConveyor(Orientation.EAST, Orientation.NORTH));
        board.addLocalBoardElement(1, 0, new RotationConveyor(Orientation.NORTH, Orientation.EAST));
        board.addLocalBoardElement(0, 4, new RotationConveyor(Orientation.SOUTH, Orientation.EAST));
        board.addLocalBoardElement(1, 4, new RotationConveyor(Orientation.EAST, Orientation.SOUTH));
        board.addLocalBoardElement(4, 0, new RotationConveyor(Orientation.WEST, Orientation.NORTH));
        board.addLocalBoardElement(5, 0, new RotationConveyor(Orientation.NORTH, Orientation.WEST));
        board.addLocalBoardElement(4, 4, new RotationConveyor(Orientation.SOUTH, Orientation.WEST));
        board.addLocalBoardElement(5, 4, new RotationConveyor(Orientation.WEST, Orientation.SOUTH));

        return board;
    }

    @Override
    public String getAuthor() {
        return "Erik Lind";
    }

    @Override
    public String getDescription() {
        return "Suddenly you see a lot of conveyors. The exit is directly behind you. But the only way is using the conveyors.";
    }

    @Override
    public Orientation getProtagonistOrientation() {
        // Facing east points the protagonist at the conveyor on (4,2), the only way off the start
        // field.
        return Orientation.EAST;
    }

    @Override
    public int getRounds() {
        return 10;
    }

    @Override
    public String getTitle() {
        return "Rhea";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public int getHealthPoints() {
        return 1;
    }

    @Override
    public int getMinNumberOfActions() {
        return 6;
    }

}
