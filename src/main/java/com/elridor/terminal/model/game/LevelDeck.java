/*
 * Player takes cards from these stacks, and addAction puts a card back for a returned action,
 * matching it with equals.
 */
package com.elridor.terminal.model.game;

import java.util.List;

/**
 * The cards a player has for one play of a level. It starts as a copy of the level's card stacks,
 * so the level keeps its counts for the next play.
 */
public class LevelDeck {

    private final CardStack[] cardStacks;

    public LevelDeck(List<CardStack> levelCards) {
        cardStacks = new CardStack[levelCards.size()];
        for (int i = 0; i < cardStacks.length; i++) {
            // The Card objects are shared with the level; only the counts are separate.
            cardStacks[i] = new CardStack(levelCards.get(i).getCard(), levelCards.get(i).getNumberOfCards());
        }
    }

    public CardStack[] getCardStacks() {
        return cardStacks;
    }

    /**
     * Puts a queued action back as a card on the first stack whose card holds it. Every card has
     * a single action, so one action gives back one card.
     */
    public void addAction(Action action) {
        // An action that no stack holds is dropped without notice. When two stacks hold the same
        // action, the first one in the level's order gets the card.
        for (CardStack cardStack : cardStacks) {
            for (Action cardAction : cardStack.getCard().getActions()) {
                if (cardAction.equals(action)) {
                    cardStack.addCard();
                    return;
                }
            }
        }
    }
}
