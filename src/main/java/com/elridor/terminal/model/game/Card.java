/*
 * Holds one action in a one-element array, which Player.chooseCard queues and LevelDeck.addAction
 * matches against.
 */
package com.elridor.terminal.model.game;

/**
 * A card the player can choose. Choosing it queues its actions.
 */
public class Card {

    private final Action[] actions;

    public Card(Action action) {
        actions = new Action[] { action };
    }

    public Action[] getActions() {
        return actions;
    }
}
