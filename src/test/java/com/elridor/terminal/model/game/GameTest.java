/*
 * Drives the real Game and Player through campaign levels without any rendering. start() loads a
 * level and shares one eight-slot action queue between the Game and a Player, then opens card
 * choosing. playRound() queues cards through the Player and calls executeRound until the game
 * leaves EXECUTE_ACTIONS. Each test then checks the resulting game state, protagonist position,
 * statistics and card counts. The time constants are set once, to tiny values, before any test
 * runs.
 */
package com.elridor.terminal.model.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elridor.terminal.campaign.CampaignManager;
import com.elridor.terminal.model.level.Level;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Plays levels from CampaignManager as StageActivity and GameRunner do, with the default hand:
 * 0 MOVE, 1 TURN_CCW, 2 TURN_CW, 3 TURN_REVERSE_CW.
 */
public class GameTest {

    private static final int MOVE = 0;
    private static final int CW = 2;

    private Game game;
    private Player player;

    /**
     * JUnit runs this once for the class, before start() builds any Game. The setters are static,
     * so the values stay set for every test.
     */
    @BeforeClass
    public static void speedUp() {
        TimeConst.setLocalBoardElements(0.001f);
        TimeConst.setProtagonistMovement(0.001f);
    }

    private void start(int campaign, int levelIndex) {
        Level level = CampaignManager.getInstance().getLevel(campaign, levelIndex);
        level.startLevel();
        // Game reads this same queue and Player fills it, so its capacity of 8 caps the cards per
        // round. The last test fills it with 5 + 3 cards, and a ninth card is refused.
        Queue<Action> actionQueue = new Queue<Action>(8);
        game = new Game(level, actionQueue);
        game.initGame();
        player = new Player(actionQueue, level);
        // The player is registered before the switch to CHOOSE_CARDS below, so it is already
        // listening when that state is set.
        game.addGameStateListener(player);
        game.setGameState(GameState.CHOOSE_CARDS);
    }

    private void playRound(int... handIndexes) {
        for (int handIndex : handIndexes) {
            // Every card must be accepted, so a refused card fails the test instead of silently
            // shortening the round.
            assertTrue(player.chooseCard(handIndex));
        }
        game.setGameState(GameState.EXECUTE_ACTIONS);
        // executeRound is called until the state changes, either back to CHOOSE_CARDS or to an end
        // state such as PROT_ON_FINISH, PROT_DEAD or ROUNDS_ELAPSED. If the state never leaves
        // EXECUTE_ACTIONS, this loop never ends.
        while (game.getGameState().isExecuteActions()) {
            game.executeRound();
        }
    }

    @Test
    public void reachingTheFinishSolvesTheLevel() {
        // Tut3: a turn south, then down onto the conveyor chain, which turns and carries the
        // protagonist east and up to the finish at (6,2), under the X-ray's wall.
        start(-1, 2);
        playRound(CW, MOVE, MOVE, MOVE, MOVE);

        assertEquals(GameState.PROT_ON_FINISH, game.getGameState());
        assertEquals(6, game.getProtagonist().getX());
        assertEquals(2, game.getProtagonist().getY());
        assertEquals(5, game.getGameStatistic().getActionsUsed());
        assertEquals(1, game.getGameStatistic().getRoundsUsed());
        assertEquals(0, game.getGameStatistic().getHealthPointsUsed());
        // Four moves were played and 95 are left, so the refusal on the next line does not come
        // from an empty stack.
        assertEquals(95, player.getHand()[MOVE].getNumberOfCards());
        assertFalse(player.chooseCard(MOVE));
    }

    @Test
    public void losingAllHealthKillsAndDropsTheRestOfTheRound() {
        // Tut2: the damage field right ahead hurts on arrival and again while standing on it.
        start(-1, 1);
        playRound(MOVE, CW, CW);

        assertEquals(GameState.PROT_DEAD, game.getGameState());
        assertEquals(2, game.getGameStatistic().getHealthPointsUsed());
        assertEquals(1, game.getGameStatistic().getRoundsUsed());
        // Three cards were queued and the queue ends empty, so nothing from the fatal round is
        // kept for later.
        assertTrue(game.getActionQueue().isEmpty());
    }

    @Test
    public void usingUpTheRoundsEndsTheLevel() {
        // LevelB2 allows five rounds.
        start(1, 1);
        for (int round = 1; round < 5; round++) {
            playRound(CW);
            assertEquals(GameState.CHOOSE_CARDS, game.getGameState());
            // Each round plays one clockwise turn, so after round n the counter reads n and the
            // game is choosing cards again.
            assertEquals(round, game.getRoundCounter().getCount());
        }
        playRound(CW);

        assertEquals(GameState.ROUNDS_ELAPSED, game.getGameState());
        assertEquals(5, game.getGameStatistic().getRoundsUsed());
        // Five rounds of one card each give five actions used.
        assertEquals(5, game.getGameStatistic().getActionsUsed());
    }

    @Test
    public void cardsNeedRoomInTheQueueAndCardsOnTheStack() {
        // LevelB1 holds 10 moves and 5 reverse turns.
        start(1, 0);
        Queue<Action> actionQueue = game.getActionQueue();
        for (int i = 0; i < 5; i++) {
            assertTrue(player.chooseCard(3));
        }
        // The sixth reverse turn is refused because the level holds only five.
        assertFalse(player.chooseCard(3));
        for (int i = 0; i < 3; i++) {
            assertTrue(player.chooseCard(MOVE));
        }
        // Seven moves are still on the stack here, so this refusal comes from the queue, which is
        // full at 5 + 3 = 8 cards.
        assertFalse(player.chooseCard(MOVE));

        assertEquals(8, actionQueue.getNumberOfElements());
        // peek(0) is the first card chosen and peek(7) the last, so the queue keeps the order in
        // which cards were chosen.
        assertEquals(Action.TURN_REVERSE_CW, actionQueue.peek(0));
        assertEquals(Action.MOVE, actionQueue.peek(7));
        // Actions are counted when they are chosen: the count is eight, though no round has run
        // yet.
        assertEquals(8, game.getGameStatistic().getActionsUsed());
        assertEquals(7, player.getHand()[MOVE].getNumberOfCards());

        // ResetQueueWidget gives the queued actions back to the deck.
        while (!actionQueue.isEmpty()) {
            player.getLevelDeck().addAction(actionQueue.pop());
        }
        assertEquals(10, player.getHand()[MOVE].getNumberOfCards());
        assertEquals(5, player.getHand()[3].getNumberOfCards());
        // A new Player on the same level and queue also shows 10 moves, which is the count after
        // the cards were given back.
        assertEquals(10, new Player(actionQueue, game.getLevel()).getHand()[MOVE].getNumberOfCards());
    }
}
