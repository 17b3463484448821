/*
 * Protagonist calls damageReceived with an amount of 1 for each point lost.
 */
package com.elridor.terminal.model.game;

/**
 * Listener for health changes of a mortal.
 */
public interface MortalListener {

    void damageReceived(int amount);

    void healingReceived(int amount);
}
