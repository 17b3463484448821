/*
 * Gathers a play's figures: the round counter and the protagonist give the rounds and health used,
 * Game counts actionsUsed, and a timer that can stop adds the running time to the stored
 * milliseconds. The timer methods share one lock, so start, stop and reads agree across threads.
 */
package com.elridor.terminal.model.game.statistic;

import com.elridor.terminal.model.game.Counter;
import com.elridor.terminal.model.game.Protagonist;

/**
 * What a play of a level has used so far: actions, rounds, health points and time.
 */
public class GameStatistics {

    private final Counter roundCounter;
    private final Protagonist protagonist;
    private volatile int actionsUsed;
    /**
     * Health at the start of the play; getHealthPointsUsed subtracts the current health from it.
     */
    private int maxHealth;
    private int maxRounds;
    private long usedMilliSeconds;
    /**
     * Read only while timerRunning is true.
     */
    private long timerStart;
    private boolean timerRunning;

    public GameStatistics(Counter roundCounter, Protagonist protagonist) {
        this.roundCounter = roundCounter;
        this.protagonist = protagonist;
    }

    public Counter getRoundCounter() {
        return roundCounter;
    }

    public Protagonist getProtagonist() {
        return protagonist;
    }

    public int getActionsUsed() {
        return actionsUsed;
    }

    public void setActionsUsed(int actionsUsed) {
        this.actionsUsed = actionsUsed;
    }

    public void setMaxHealth(int maxHealth) {
        this.maxHealth = maxHealth;
    }

    public void setMaxRounds(int maxRounds) {
        this.maxRounds = maxRounds;
    }

    /**
     * @return the health points lost
     */
    public int getHealthPointsUsed() {
        // Example: maxHealth 3 with 1 point left gives 2.
        return maxHealth - protagonist.getHealthPoints();
    }

    public int getRoundsUsed() {
        return roundCounter.getCount();
    }

    /**
     * Time counts on from the milliseconds already used.
     */
    public synchronized void startTimer() {
        timerStart = System.currentTimeMillis();
        timerRunning = true;
    }

    /**
     * Stops the time when the level ends, so the result stored then and the one shown later agree.
     */
    public synchronized void stopTimer() {
        usedMilliSeconds = getMilliSecondsUsed();
        timerRunning = false;
    }

    public synchronized long getMilliSecondsUsed() {
        // Example: 4000 ms stored and a timer started 1500 ms ago reads 5500; once stopped, it
        // reads the stored value alone.
        return usedMilliSeconds + (timerRunning ? System.currentTimeMillis() - timerStart : 0);
    }

    public synchronized void setUsedMilliSeconds(long usedMilliSeconds) {
        this.usedMilliSeconds = usedMilliSeconds;
        // The start time is reset as well, so a running timer adds only time from now on to the
        // restored value.
        timerStart = System.currentTimeMillis();
    }

    public int getSecondsUsed() {
        // Integer division drops the fraction, so 5999 ms reads as 5 seconds.
        return (int) (getMilliSecondsUsed() / 1000);
    }
}
