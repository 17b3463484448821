/*
 * Game calls it after every setGameState, outside its lock.
 */
package com.elridor.terminal.model.game;

/**
 * Listener for game state changes. They may arrive on the game loop thread.
 */
public interface GameStateListener {

    void stateChanged(GameState oldState, GameState newState);
}
