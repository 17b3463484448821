/*
 * Holds two static wait durations, each set from a speed factor. Game and BoardElementsPhase read
 * them between the steps of an action.
 */
package com.elridor.terminal.model.game;

/**
 * Durations in milliseconds the game loop waits so animations can play. Each is a base duration
 * times the game speed factor, so a smaller factor plays faster.
 */
public final class TimeConst {

    private static final long BASE_PROTAGONIST_MOVEMENT = 1000;
    private static final long BASE_LOCAL_BOARD_ELEMENTS = 1000;
    /**
     * The default of the "game_speed" preference.
     */
    private static final float DEFAULT_SPEED_FACTOR = 0.75f;

    /**
     * Example: 1000 * 0.75 gives 750 ms for each duration until a setter changes it; the cast
     * drops any fraction.
     */
    private static long protagonistMovement = (long) (BASE_PROTAGONIST_MOVEMENT * DEFAULT_SPEED_FACTOR);
    private static long localBoardElements = (long) (BASE_LOCAL_BOARD_ELEMENTS * DEFAULT_SPEED_FACTOR);

    private TimeConst() {
    }

    /**
     * @return how long one move or turn of the protagonist takes
     */
    public static long getProtagonistMovement() {
        return protagonistMovement;
    }

    /**
     * @return how long the board elements and the damage of one action are shown
     */
    public static long getLocalBoardElements() {
        return localBoardElements;
    }

    public static void setProtagonistMovement(float speedFactor) {
        // Example: a factor of 0.5 makes this wait 500 ms, while the other duration keeps its
        // value until its own setter runs.
        protagonistMovement = (long) (BASE_PROTAGONIST_MOVEMENT * speedFactor);
    }

    public static void setLocalBoardElements(float speedFactor) {
        localBoardElements = (long) (BASE_LOCAL_BOARD_ELEMENTS * speedFactor);
    }
}
