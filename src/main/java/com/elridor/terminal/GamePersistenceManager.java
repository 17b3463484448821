/*
 * Writes a running game into a Bundle and rebuilds a Game from one. Every switch into
 * EXECUTE_ACTIONS refreshes a round-start snapshot in tempBundle. persistGame then hands out that
 * snapshot, or the live state before the first round has started. loadGame reverses the write: it
 * reads the queue, the game state, the protagonist and the campaign level, swaps the stored board
 * copy into the level, and builds the statistics from the protagonist and the level's limits.
 */
package com.elridor.terminal;

import android.os.Bundle;
import android.os.Parcel;

import com.elridor.terminal.campaign.CampaignManager;
import com.elridor.terminal.model.board.Board;
import com.elridor.terminal.model.board.Orientation;
import com.elridor.terminal.model.game.Action;
import com.elridor.terminal.model.game.Counter;
import com.elridor.terminal.model.game.Game;
import com.elridor.terminal.model.game.GameState;
import com.elridor.terminal.model.game.GameStateListener;
import com.elridor.terminal.model.game.Protagonist;
import com.elridor.terminal.model.game.Queue;
import com.elridor.terminal.model.game.statistic.GameStatistics;
import com.elridor.terminal.model.level.Level;

/**
 * Manages saving and loading of game states
 */
public class GamePersistenceManager implements GameStateListener {

    public static final String SELECTED_CAMPAIGN = "selectedCampaign";
    public static final String SELECTED_LEVEL = "selectedLevel";
    private static final String PROT_ORIENTATION = "protOrientation";
    private static final String PROT_POS_Y = "protPosY";
    private static final String PROT_POS_X = "protPosX";
    private static final String PROT_HEALTH = "protHealth";
    private static final String STATS_ROUNDS_USED = "statsRoundsUsed";
    private static final String STATS_MILLI_SECONDS_USED = "statsMilliSecondsUsed";
    private static final String STATS_ACTIONS_USED = "statsActionsUsed";
    private static final String GAME_STATE = "gameState";
    private static final String ACTION_QUEUE_SIZE = "actionQueueSize";
    private static final String ACTION_QUEUE_ELEMENTS = "actionQueueElements";
    private static final String BOARD = "board";

    //initialize once and reuse constantly
    private final Bundle tempBundle;
    private final Game game;
    /**
     * Indices passed to CampaignManager.getLevel when the game is loaded again.
     */
    private final int selectedCampaign;
    private final int selectedLevel;

    public GamePersistenceManager(Game g, int selectedCampaign, int selectedLevel) {
        this.game = g;
        this.selectedCampaign = selectedCampaign;
        this.selectedLevel = selectedLevel;
        this.tempBundle = new Bundle();
    }

    @Override
    public void stateChanged(GameState oldState, GameState newState) {
        if (GameState.EXECUTE_ACTIONS.equals(newState)) {
            // Clearing leaves tempBundle empty, so the persistGame call below writes the live
            // state into tempBundle itself instead of copying tempBundle onto itself.
            tempBundle.clear();
            persistGame(tempBundle);
        }
    }

    public void persistGame(Bundle stateBundle) {
        // Empty only before the first round starts; after that, every caller receives the
        // round-start snapshot rather than the current state.
        if (tempBundle.isEmpty()) {
            persistActionQueue(stateBundle, game.getActionQueue());
            persistGameState(stateBundle, game.getGameState());
            persistProtagonist(stateBundle, game.getProtagonist());
            persistGameStatistics(stateBundle, game.getGameStatistic());
            persistSelectedLevel(stateBundle, selectedCampaign, selectedLevel);
            persistBoard(stateBundle, game.getLevel().getBoard());
        } else {
            // Reached once a round has started; copies the snapshot's entries into the caller's
            // bundle.
            stateBundle.putAll(tempBundle);
        }
    }

    private void persistBoard(final Bundle stateBundle, final Board board) {
        // The whole board is stored as a Serializable, so Board and its contents must stay
        // serializable. A copy is stored, so the round-start snapshot keeps the board as it stood.
        Parcel parcel = Parcel.obtain();
        parcel.writeSerializable(board);
        // Rewinds the parcel so that the serialized board is read back from its start as a
        // separate object.
        parcel.setDataPosition(0);
        stateBundle.putSerializable(BOARD, parcel.readSerializable());
        // Recycled only after reading, because readSerializable consumes the parcel's data.
        parcel.recycle();

    }

    private static Board loadBoard(final Bundle stateBundle) {
        return (Board) stateBundle.getSerializable(BOARD);
    }


    /**
     * Expects every key written by persistGame; a missing action array fails in loadActionQueue.
     */
    public static Game loadGame(Bundle stateBundle) {
        Queue<Action> actionQueue = loadActionQueue(stateBundle);
        GameState gameState = loadGameState(stateBundle);
        Protagonist prot = loadProtagonist(stateBundle);
        Level level = loadSelectedLevel(stateBundle);
        Board board = loadBoard(stateBundle);
        // Replaces the level's board from CampaignManager with the stored copy, so board changes
        // made during play, such as door and conveyor states, come back.
        level.setBoard(board);
        // Built after the protagonist and the level because it takes the protagonist and reads the
        // health and round limits from the level.
        GameStatistics gameStatistics = loadGameStatistics(stateBundle, prot, level);

        Game game = new Game(level, actionQueue);
        game.setGameState(gameState);
        game.setGameStatistic(gameStatistics);
        return game;
    }

    private void persistSelectedLevel(Bundle stateBundle, int selectedCampaign, int selectedLevel) {
        stateBundle.putInt(SELECTED_CAMPAIGN, selectedCampaign);
        stateBundle.putInt(SELECTED_LEVEL, selectedLevel);
    }

    private static Level loadSelectedLevel(Bundle stateBundle) {
        int selectedCampaign = stateBundle.getInt(SELECTED_CAMPAIGN);
        int selectedLevel = stateBundle.getInt(SELECTED_LEVEL);
        return CampaignManager.getInstance().getLevel(selectedCampaign, selectedLevel);
    }

    private static GameStatistics loadGameStatistics(Bundle stateBundle, Protagonist p, Level l) {
        int actionsUsed = stateBundle.getInt(STATS_ACTIONS_USED);
        int roundsUsed = stateBundle.getInt(STATS_ROUNDS_USED);
        long milliSecondsUsed = stateBundle.getLong(STATS_MILLI_SECONDS_USED);

        // The round counter resumes from the saved count; maximum health and rounds are not stored
        // but taken from the level definition.
        GameStatistics gameStatistic = new GameStatistics(new Counter(roundsUsed), p);
        gameStatistic.setUsedMilliSeconds(milliSecondsUsed);
        gameStatistic.setActionsUsed(actionsUsed);
        gameStatistic.setMaxHealth(l.getHealthPoints());
        gameStatistic.setMaxRounds(l.getRounds());
        return gameStatistic;
    }

    private void persistGameStatistics(Bundle stateBundle, GameStatistics gameStatistic) {
        stateBundle.putInt(STATS_ACTIONS_USED, gameStatistic.getActionsUsed());
        stateBundle.putLong(STATS_MILLI_SECONDS_USED, gameStatistic.getMilliSecondsUsed());
        stateBundle.putInt(STATS_ROUNDS_USED, gameStatistic.getRoundCounter().getCount());
    }

    public static Protagonist loadProtagonist(Bundle stateBundle) {
        int health = stateBundle.getInt(PROT_HEALTH);
        // Decodes the ordinal written by persistProtagonist; for example, a stored 2 gives
        // Orientation.values()[2].
        Orientation orientation = Orientation.values()[stateBundle.getInt(PROT_ORIENTATION)];
        int posX = stateBundle.getInt(PROT_POS_X);
        int posY = stateBundle.getInt(PROT_POS_Y);

        return new Protagonist(health, posX, posY, orientation);
    }

    private void persistProtagonist(Bundle stateBundle, Protagonist p) {
        stateBundle.putInt(PROT_HEALTH, p.getHealthPoints());
        stateBundle.putInt(PROT_POS_X, p.getX());
        stateBundle.putInt(PROT_POS_Y, p.getY());
        stateBundle.putInt(PROT_ORIENTATION, p.getOrientation().ordinal());
    }

    private void persistGameState(Bundle stateBundle, GameState gameState) {
        // Stored as an ordinal, so the order of GameState's constants must stay fixed between save
        // and load.
        stateBundle.putInt(GAME_STATE, gameState.ordinal());
    }

    private static GameState loadGameState(Bundle stateBundle) {
        return GameState.values()[stateBundle.getInt(GAME_STATE)];
    }


    /**
     * Uses the same keys and format as GamePauseManager.loadActionQueue; the queue gets the saved
     * size and the actions are offered in their saved order.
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

    private void persistActionQueue(Bundle stateBundle, Queue<Action> actionQueue) {
        // getSize feeds the Queue constructor on load, while only the getNumberOfElements actions
        // actually held are written.
        stateBundle.putInt(ACTION_QUEUE_SIZE, actionQueue.getSize());
        int numberOfElements = actionQueue.getNumberOfElements();
        int[] elements = new int[numberOfElements];
        for (int i = 0; i < elements.length; i++) {
            elements[i] = actionQueue.peek(i).ordinal();
        }
        stateBundle.putIntArray(ACTION_QUEUE_ELEMENTS, elements);
    }

    /**
     * Returns the snapshot bundle itself, not a copy, so changes made by the caller alter what
     * persistGame hands out later.
     */
    public Bundle getTempBundle() {
        return tempBundle;
    }
}
