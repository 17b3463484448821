/*
 * Counts the copies left of one card: Player takes them one at a time while choosing, and
 * LevelDeck puts them back when a queued action returns.
 */
package com.elridor.terminal.model.game;

/**
 * A number of copies of one card.
 */
public class CardStack {

    private final Card card;
    private int numberOfCards;

    public CardStack(Card card, int count) {
        this.card = card;
        numberOfCards = count;
    }

    public Card getCard() {
        return card;
    }

    public int getNumberOfCards() {
        return numberOfCards;
    }

    /**
     * @return whether a card was left to take
     */
    public boolean takeCard() {
        // The count never drops below zero, so an empty stack refuses the card and leaves the
        // count as it is.
        if (numberOfCards > 0) {
            numberOfCards--;
            return true;
        }
        return false;
    }

    public void addCard() {
        numberOfCards++;
    }
}
