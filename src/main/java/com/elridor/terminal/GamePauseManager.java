/*
 * Keeps an in-memory snapshot of the round start so that a paused round can be rewound. Each
 * switch into EXECUTE_ACTIONS saves the protagonist, the statistics, the action queue and the
 * board's door and conveyor states. pause records the game state at that moment. resume puts back
 * the queue, the protagonist and the board switches and lowers the actions-used count, unless
 * nothing was saved or the pause happened while choosing cards.
 */
package com.elridor.terminal;

import android.os.Bundle;

import com.elridor.terminal.model.board.Orientation;
import com.elridor.terminal.model.game.Action;
import com.elridor.terminal.model.game.Game;
import com.elridor.terminal.model.game.GameState;
import com.elridor.terminal.model.game.GameStateListener;
import com.elridor.terminal.model.game.Protagonist;
import com.elridor.terminal.model.game.Queue;
import com.elridor.terminal.model.game.statistic.GameStatistics;

public class GamePauseManager implements GameStateListener {

    private static final String PROT_ORIENTATION = "protOrientation";
    private static final String PROT_POS_Y = "protPosY";
    private static final String PROT_POS_X = "protPosX";
    private static final String PROT_HEALTH = "protHealth";
    private static final String STATS_ROUNDS_USED = "statsRoundsUsed";
    private static final String STATS_MILLI_SECONDS_USED = "statsMilliSecondsUsed";
    private static final String STATS_ACTIONS_USED = "statsActionsUsed";
    private static final String ACTION_QUEUE_SIZE = "actionQueueSize";
    private static final String ACTION_QUEUE_ELEMENTS = "actionQueueElements";

    private final Game game;
    private final Bundle bundle;
    /**
     * True once a snapshot exists; resume does nothing before that.
     */
    private boolean stateSaved;
    private GameState pauseState;
    private boolean doorState;
    private boolean conveyorState;

    public GamePauseManager(Game g) {
        game = g;
        bundle = new Bundle();
        stateSaved = false;
    }

    @Override
    public void stateChanged(GameState oldState, GameState newState) {
        if (GameState.EXECUTE_ACTIONS.equals(newState)) {
            saveState();
        }
    }

    public void pause() {
        pauseState = game.getGameState();
    }

    public void resume() {
        if (!stateSaved
                || GameState.CHOOSE_CARDS.equals(pauseState)) {
            return;
        }

        // delete current actionqueue
        int elements = game.getActionQueue().getNumberOfElements();
        // The element count is read before the loop because each pop lowers it.
        for (int i = 0; i < elements; i++) {
            game.getActionQueue().pop();
        }

        // insert saved queue
        Queue<Action> oldActionQueue = loadActionQueue(bundle);
        // numberOfActions is also subtracted from the actions-used count below; for example, 7
        // used with 3 restored leaves 4.
        int numberOfActions = oldActionQueue.getNumberOfElements();
        // Offers the saved actions front to back, so the restored queue keeps the saved order.
        for (int j = 0; j < numberOfActions; j++) {
            game.getActionQueue().offer(oldActionQueue.peek(j));
        }

        // reset statistic
        game.getGameStatistic().setActionsUsed(game.getGameStatistic().getActionsUsed() - numberOfActions);
        game.getProtagonist().setX(bundle.getInt(PROT_POS_X));
        game.getProtagonist().setY(bundle.getInt(PROT_POS_Y));
        // Orientation is stored as an ordinal and read back by index into Orientation.values(), so
        // the enum order must not change between save and resume.
        game.getProtagonist().setOrientationForReset(
                Orientation.values()[bundle.getInt(PROT_ORIENTATION)]);
        game.getProtagonist().setHealthPoints(bundle.getInt(PROT_HEALTH));
        // reset board modifications
        game.getLevel().getBoard().setConveyorState(conveyorState);
        // Door and conveyor states are kept in fields next to the bundle and are restored together
        // with it.
        game.getLevel().getBoard().setDoorState(doorState);
    }

    private void saveState() {
        // Cleared first so that no keys from an earlier round survive.
        bundle.clear();
        persistProtagonist(bundle, game.getProtagonist());
        persistGameStatistics(bundle, game.getGameStatistic());
        persistActionQueue(bundle, game.getActionQueue());
        doorState = game.getLevel().getBoard().getDoorState();
        conveyorState = game.getLevel().getBoard().getConveyorState();
        stateSaved = true;
    }

    private void persistProtagonist(Bundle stateBundle, Protagonist p) {
        stateBundle.putInt(PROT_HEALTH, p.getHealthPoints());
        stateBundle.putInt(PROT_POS_X, p.getX());
        stateBundle.putInt(PROT_POS_Y, p.getY());
        stateBundle.putInt(PROT_ORIENTATION, p.getOrientation().ordinal());
    }

    private void persistGameStatistics(Bundle stateBundle, GameStatistics gameStatistic) {
        stateBundle.putInt(STATS_ACTIONS_USED, gameStatistic.getActionsUsed());
        stateBundle.putLong(STATS_MILLI_SECONDS_USED, gameStatistic.getMilliSecondsUsed());
        stateBundle.putInt(STATS_ROUNDS_USED, gameStatistic.getRoundCounter().getCount());
    }

    private void persistActionQueue(Bundle stateBundle, Queue<Action> actionQueue) {
        // Stores the queue's size value and, separately, each held action's ordinal in queue
        // order; loadActionQueue rebuilds the queue from both.
        stateBundle.putInt(ACTION_QUEUE_SIZE, actionQueue.getSize());
        int numberOfElements = actionQueue.getNumberOfElements();
        int[] elements = new int[numberOfElements];
        for (int i = 0; i < elements.length; i++) {
            elements[i] = actionQueue.peek(i).ordinal();
        }
        stateBundle.putIntArray(ACTION_QUEUE_ELEMENTS, elements);
    }

    /**
     * Expects a bundle written by persistActionQueue; an action ordinal outside Action.values()
     * makes the index throw. GamePersistenceManager uses the same keys, so a bundle from either
     * class can be read here.
     */
    public static Queue<Action> loadActionQueue(Bundle stateBundle) {
        final int size = stateBundle.getInt(ACTION_QUEUE_SIZE);
        Queue<Action> actionQueue = new Queue<Action>(size);

        int[] loadedElements = stateBundle.getIntArray(ACTION_QUEUE_ELEMENTS);
        Action[] actions = Action.values();
        for (int i = 0; i < loadedElements.length; i++) {
            actionQueue.offer(actions[loadedElements[i]]);
        }
        return actionQueue;
    }
}
