package com.elridor.terminal.model.game;

import com.elridor.terminal.model.board.Board;

/**
 * A step of an action that follows the protagonist's own move: the board acts on the protagonist.
 */
public interface Phase {

    /**
     * @param time
     *            the System.currentTimeMillis() moment the phase starts on screen
     * @return whether anything acted, so the game waits for it to be shown
     */
    boolean execute(Board board, Protagonist protagonist, long time);
}
