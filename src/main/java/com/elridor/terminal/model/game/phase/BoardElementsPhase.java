/*
 * Gathers the moves and turns that board elements ask of the protagonist after its own action,
 * then applies them with one moveMovable call. The elements of the current field are asked first,
 * then the global ones.
 */
package com.elridor.terminal.model.game.phase;

import com.elridor.terminal.model.board.Board;
import com.elridor.terminal.model.board.GlobalBoardElement;
import com.elridor.terminal.model.board.LocalBoardElement;
import com.elridor.terminal.model.game.Phase;
import com.elridor.terminal.model.game.Protagonist;
import com.elridor.terminal.model.game.TimeConst;

/**
 * The elements of the protagonist's field and the global elements request moves and turns, which
 * are then carried out together.
 */
public class BoardElementsPhase implements Phase {

    @Override
    public boolean execute(Board board, Protagonist protagonist, long time) {
        // The resulting move shows once its animation is over.
        long changeTime = time + TimeConst.getProtagonistMovement();
        boolean interacted = false;
        for (LocalBoardElement element : board.getField(protagonist.getX(), protagonist.getY())
                .getAllLocalBoardElements()) {
            // |= instead of || makes sure every element is asked, even after one has interacted.
            interacted |= element.interactWithMovable(protagonist, changeTime);
        }
        for (GlobalBoardElement element : board.getGlobalBoardElements()) {
            interacted |= element.interactWithMovable(protagonist, changeTime);
        }
        // Runs even when nothing interacted; the returned flag only tells Game whether to wait.
        board.moveMovable(protagonist, changeTime);
        return interacted;
    }
}
