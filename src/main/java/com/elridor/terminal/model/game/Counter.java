/*
 * Game.executeRound raises the count once per round, including the round the level ends in, and
 * compares it with the level's rounds.
 */
package com.elridor.terminal.model.game;

/**
 * Counts the rounds played. It is increased on the game loop and read on the GL thread.
 */
public class Counter {

    private volatile int count;

    public Counter(int initialCount) {
        count = initialCount;
    }

    public int getCount() {
        return count;
    }

    public void increase() {
        count++;
    }
}
