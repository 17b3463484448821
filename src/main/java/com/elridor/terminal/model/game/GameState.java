/*
 * Lists the states a played level passes through. Game moves between them, and Player accepts
 * cards only in CHOOSE_CARDS.
 */
package com.elridor.terminal.model.game;

/**
 * The states of a played level. The last three end it.
 */
public enum GameState {

    /**
     * The ordinal is persisted, so appending keeps saved states readable.
     */
    CHOOSE_CARDS, EXECUTE_ACTIONS, PAUSED, PROT_ON_FINISH, PROT_DEAD, ROUNDS_ELAPSED;

    /**
     * @return whether a game loop is needed, which is only while actions execute
     */
    public boolean isRunning() {
        return this == EXECUTE_ACTIONS;
    }

    public boolean isExecuteActions() {
        return this == EXECUTE_ACTIONS;
    }
}
