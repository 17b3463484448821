/*
 * Lets the local elements on the protagonist's field, then every global element, deal damage after
 * BoardElementsPhase has moved it.
 */
package com.elridor.terminal.model.game.phase;

import com.elridor.terminal.model.board.Board;
import com.elridor.terminal.model.board.GlobalBoardElement;
import com.elridor.terminal.model.board.LocalBoardElement;
import com.elridor.terminal.model.game.Phase;
import com.elridor.terminal.model.game.Protagonist;

/**
 * The elements of the protagonist's field and the global elements deal their damage.
 */
public class HealthPhase implements Phase {

    @Override
    public boolean execute(Board board, Protagonist protagonist, long time) {
        boolean interacted = false;
        for (LocalBoardElement element : board.getField(protagonist.getX(), protagonist.getY())
                .getAllLocalBoardElements()) {
            // |= keeps asking every element on the field, even after one has acted.
            interacted |= element.interactWithMortal(protagonist);
        }
        // Global elements act at most once between cleanUp calls. An X-ray stays shown as
        // interacting until this point, through the next action's moves.
        for (GlobalBoardElement element : board.getGlobalBoardElements()) {
            element.cleanUp();
            interacted |= element.interactWithMortal(protagonist);
        }
        return interacted;
    }
}
