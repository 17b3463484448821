/*
 * Lets HealthPhase hand the protagonist to board elements through interactWithMortal.
 */
package com.elridor.terminal.model.game;

/**
 * Something on the board that can be damaged.
 */
public interface Mortal {

    /**
     * Takes one health point.
     */
    void receiveDamage();

    int getX();

    int getY();
}
