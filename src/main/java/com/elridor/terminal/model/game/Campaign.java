/*
 * Holds a campaign's name, the background drawable for its row in the level selection and its
 * levels in the order given. All three are fixed at construction.
 */
package com.elridor.terminal.model.game;

import com.elridor.terminal.model.level.Level;

/**
 * A named series of at most four levels.
 */
public class Campaign {

    private final String name;
    private final int lsBackground;
    /**
     * The varargs array as passed in; getLevels returns this same array.
     */
    private final Level[] levels;

    /**
     * @param lsBackground
     *            the drawable shown behind the campaign's row in the level selection
     */
    public Campaign(String name, int lsBackground, Level... levels) {
        this.name = name;
        this.lsBackground = lsBackground;
        this.levels = levels;
    }

    public String getName() {
        return name;
    }

    public int getLSBackground() {
        return lsBackground;
    }

    public Level[] getLevels() {
        return levels;
    }
}
