/*
 * Takes cards from its own LevelDeck into the action queue while the game is in CHOOSE_CARDS. As a
 * GameStateListener it follows the game's state through stateChanged instead of reading it from
 * Game.
 */
package com.elridor.terminal.model.game;

import com.elridor.terminal.model.level.Level;

/**
 * Chooses cards from the level's stacks into the action queue.
 */
public class Player implements GameStateListener {

    private final Queue<Action> actionQueue;
    private final LevelDeck levelDeck;
    /**
     * Starts true to match Game's first state, CHOOSE_CARDS. It is volatile because stateChanged
     * may arrive on the game loop while chooseCard runs on another thread.
     */
    private volatile boolean choosingCards = true;

    public Player(Queue<Action> actionQueue, Level level) {
        this.actionQueue = actionQueue;
        levelDeck = new LevelDeck(level.getCards());
    }

    public CardStack[] getHand() {
        return levelDeck.getCardStacks();
    }

    public LevelDeck getLevelDeck() {
        return levelDeck;
    }

    /**
     * Takes one card of the stack and queues its actions, which the game counts as used. It is
     * refused when the stack is empty, the queue has no room for all of the card's actions or
     * cards are not being chosen.
     * 
     * @return whether the card was taken
     */
    public boolean chooseCard(int handIndex) {
        // An index outside the hand throws ArrayIndexOutOfBoundsException before any check.
        CardStack cardStack = getHand()[handIndex];
        Action[] actions = cardStack.getCard().getActions();
        // takeCard comes last, so a card leaves the stack only after the state and room checks
        // pass. Example: with capacity 5 and 4 actions queued, a one-action card fits, since 4 + 1
        // = 5.
        if (!choosingCards || actionQueue.getNumberOfElements() + actions.length > actionQueue.getSize()
                || !cardStack.takeCard()) {
            return false;
        }
        for (Action action : actions) {
            actionQueue.offer(action);
        }
        return true;
    }

    @Override
    public void stateChanged(GameState oldState, GameState newState) {
        // Any other state, including PAUSED and the end states, stops the choice of cards.
        choosingCards = GameState.CHOOSE_CARDS.equals(newState);
    }
}
