/*
 * Runs rounds on a background thread. It registers itself as a listener of the game, and on each
 * state change it may start a thread that calls executeRound until the state leaves execute
 * actions. A thread is started only when the state is running and no earlier loop thread is still
 * alive.
 */
package com.elridor.terminal;

import com.elridor.terminal.model.game.Game;
import com.elridor.terminal.model.game.GameState;
import com.elridor.terminal.model.game.GameStateListener;

/**
 * Runs the game's execute actions state in its own thread.
 */
public class GameRunner implements GameStateListener {

    private final Game game;
    private Thread gameLoop;

    public GameRunner(Game g) {
        this.game = g;
        g.addGameStateListener(this);
    }

    @Override
    public void stateChanged(GameState oldState, GameState newState) {
        startGameLoop();
    }

    /**
     * Synchronized so that two state changes arriving together cannot start two loops.
     */
    private synchronized void startGameLoop() {
        if (game.getGameState().isRunning()) {
            if (gameLoop == null || !gameLoop.isAlive()) {
                gameLoop = new Thread(new GameLoop(), "GameLoop");
                gameLoop.start();
            }
        }
    }

    private class GameLoop implements Runnable {
        @Override
        public void run() {
            while (game.getGameState().isExecuteActions()) {
                game.executeRound();
            }
        }
    }
}
