/*
 * Drives one play of a level: initGame prepares the statistics, then each executeRound pops the
 * queued actions on the game loop, lets the protagonist act, runs the board-elements and health
 * phases and decides whether the level ends. The state is shared across threads through the
 * volatile gameState and the listener lists; setGameState swaps the state under the object's lock
 * and notifies outside it. The round counter and the protagonist live in GameStatistics, so
 * initGame, or setGameStatistic followed by initGame, must run before getRoundCounter,
 * getProtagonist or executeRound.
 */
package com.elridor.terminal.model.game;

import com.elridor.terminal.model.board.Board;
import com.elridor.terminal.model.board.LocalBoardElement;
import com.elridor.terminal.model.board.Priority;
import com.elridor.terminal.model.element.local.FinishMarker;
import com.elridor.terminal.model.element.local.StartMarker;
import com.elridor.terminal.model.game.phase.BoardElementsPhase;
import com.elridor.terminal.model.game.phase.HealthPhase;
import com.elridor.terminal.model.game.statistic.GameStatistics;
import com.elridor.terminal.model.level.Level;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One play of a level: its state, the action queue and the protagonist. executeRound runs on the
 * game loop thread, so listeners may be told of changes from there.
 */
public class Game {

    private final Level level;
    /**
     * Filled elsewhere, such as by Player.chooseCard; Game only pops it in executeRound and resets
     * it when the level ends.
     */
    private final Queue<Action> actionQueue;
    /**
     * Copy-on-write lists let listeners be added from another thread while the game loop iterates
     * over them.
     */
    private final List<GameStateListener> gameStateListeners = new CopyOnWriteArrayList<GameStateListener>();
    private final List<PhaseListener> phaseListeners = new CopyOnWriteArrayList<PhaseListener>();
    /**
     * One instance of each phase is kept for all actions, and executePhase passes these same
     * objects to the phase listeners.
     */
    private final Phase boardElementsPhase = new BoardElementsPhase();
    private final Phase healthPhase = new HealthPhase();

    /**
     * Volatile so executeRound on the game loop sees a state set from another thread, such as a
     * pause, before its next action.
     */
    private volatile GameState gameState = GameState.CHOOSE_CARDS;
    /**
     * Null until initGame or setGameStatistic; getRoundCounter and getProtagonist read through it.
     */
    private GameStatistics gameStatistic;
    /**
     * The phase last announced to the phase listeners; it is null before the first action, and
     * that null is the oldPhase they then receive.
     */
    private Phase phase;

    public Game(Level level, Queue<Action> actionQueue) {
        this.level = level;
        this.actionQueue = actionQueue;
    }

    /**
     * Puts the protagonist on the start marker with the level's health, unless the statistics of
     * a stored game were set, which bring their own protagonist and round counter. From now on
     * every action offered to the queue counts as used.
     */
    public void initGame() {
        // For a new play of a level with 3 health points, maxHealth becomes 3, so the health used
        // counts down from there.
        if (gameStatistic == null) {
            gameStatistic = new GameStatistics(new Counter(0), createProtagonist());
            gameStatistic.setMaxHealth(level.getHealthPoints());
            gameStatistic.setMaxRounds(level.getRounds());
        }
        // Each call adds another listener, so initGame must run once per game, or every inserted
        // action would be counted more than once.
        actionQueue.addQueueListener(new QueueListener<Action>() {
            @Override
            public void elementInserted(Action element) {
                // Only inserts are counted: pops and resets leave actionsUsed alone, so actions
                // dropped when the level ends still count as used.
                gameStatistic.setActionsUsed(gameStatistic.getActionsUsed() + 1);
            }

            @Override
            public void elementPopped(Action element) {
            }

            @Override
            public void reset(int numberOfElements) {
            }
        });
    }

    /**
     * Scans x in the outer loop and y in the inner loop and takes the first StartMarker found; a
     * board without one puts the protagonist at 0, 0.
     */
    private Protagonist createProtagonist() {
        Board board = level.getBoard();
        for (int x = 0; x < board.getWidth(); x++) {
            for (int y = 0; y < board.getHeight(); y++) {
                for (LocalBoardElement element : board.getField(x, y).getAllLocalBoardElements()) {
                    if (element instanceof StartMarker) {
                        return new Protagonist(level.getHealthPoints(), x, y, level.getProtagonistOrientation());
                    }
                }
            }
        }
        return new Protagonist(level.getHealthPoints(), 0, 0, level.getProtagonistOrientation());
    }

    public void addGameStateListener(GameStateListener gameStateListener) {
        gameStateListeners.add(gameStateListener);
    }

    public void addPhaseListener(PhaseListener phaseListener) {
        phaseListeners.add(phaseListener);
    }

    public GameState getGameState() {
        return gameState;
    }

    /**
     * Old and new state are swapped under the lock so each of two concurrent callers gets its own
     * old state. Listeners then run outside the lock on the caller's thread.
     */
    public void setGameState(GameState newState) {
        GameState oldState;
        synchronized (this) {
            oldState = gameState;
            gameState = newState;
        }
        for (GameStateListener gameStateListener : gameStateListeners) {
            gameStateListener.stateChanged(oldState, newState);
        }
    }

    public boolean isChoosingCards() {
        return GameState.CHOOSE_CARDS.equals(gameState);
    }

    public Level getLevel() {
        return level;
    }

    public Queue<Action> getActionQueue() {
        return actionQueue;
    }

    public GameStatistics getGameStatistic() {
        return gameStatistic;
    }

    public void setGameStatistic(GameStatistics gameStatistic) {
        this.gameStatistic = gameStatistic;
    }

    /**
     * Throws a NullPointerException before initGame or setGameStatistic, since gameStatistic is
     * still null then.
     */
    public Counter getRoundCounter() {
        return gameStatistic.getRoundCounter();
    }

    public Protagonist getProtagonist() {
        return gameStatistic.getProtagonist();
    }

    /**
     * Runs every queued action. After each one the level ends when the protagonist stands on the
     * finish or has no health left; the round it ends in counts as used and the actions left are
     * dropped. A full round counts one more round and ends the level when the level's rounds are
     * used up.
     */
    public void executeRound() {
        Board board = level.getBoard();
        Protagonist protagonist = getProtagonist();
        // The drawer slides away first, and the listeners told of EXECUTE_ACTIONS after the game
        // runner, such as GamePauseManager's snapshot, see the round's whole queue.
        waitFor(TimeConst.getProtagonistMovement());
        // Each pass runs one action. The loop ends when the queue is empty, when the state leaves
        // EXECUTE_ACTIONS, or when the protagonist finishes or dies.
        while (true) {
            // A pause leaves the round unfinished and uncounted; GamePauseManager replays it.
            if (!gameState.isExecuteActions()) {
                return;
            }
            // A null from pop, as for an empty queue, ends the round as complete.
            Action action = actionQueue.pop();
            if (action == null) {
                break;
            }
            executeAction(action, board, protagonist);
            GameState endState = null;
            // The finish is checked before health, so reaching the finish while losing the last
            // health point still ends as PROT_ON_FINISH.
            if (isOnFinish(board, protagonist)) {
                endState = GameState.PROT_ON_FINISH;
            } else if (protagonist.getHealthPoints() == 0) {
                endState = GameState.PROT_DEAD;
            }
            if (endState != null) {
                // Example: with 5 rounds allowed and 2 played, finishing during the third makes
                // the count 3, and the rest of the queue is cleared.
                getRoundCounter().increase();
                // The queue is cleared before endLevel, so listeners of the end state find it
                // empty.
                actionQueue.reset();
                endLevel(endState);
                return;
            }
        }
        // Example: with getRounds 3, the third full round raises the count from 2 to 3, and 3 >= 3
        // ends the level.
        getRoundCounter().increase();
        if (getRoundCounter().getCount() >= level.getRounds()) {
            endLevel(GameState.ROUNDS_ELAPSED);
        } else {
            setGameState(GameState.CHOOSE_CARDS);
        }
    }

    private void endLevel(GameState endState) {
        // The timer stops before the state changes, so listeners that store or show the result
        // read a fixed time.
        gameStatistic.stopTimer();
        setGameState(endState);
    }

    /**
     * The protagonist acts, then the board elements act on it and then deal their damage, each
     * followed by a wait so its animation can play.
     */
    private void executeAction(Action action, Board board, Protagonist protagonist) {
        // An action without a rotation moves the protagonist one field in its current facing;
        // otherwise only its facing changes.
        if (action.getRotation() == null) {
            protagonist.move(protagonist.getOrientation(), Priority.LOW);
        } else {
            protagonist.rotate(action.getRotation());
        }
        // Passes the moment one movement duration from now, and the wait that follows lasts
        // exactly that duration.
        board.moveMovable(protagonist, System.currentTimeMillis() + TimeConst.getProtagonistMovement());
        waitFor(TimeConst.getProtagonistMovement());

        // Board elements act before damage is dealt, so damage is dealt on the field where their
        // moves and turns left the protagonist.
        executePhase(boardElementsPhase, board, protagonist);
        executePhase(healthPhase, board, protagonist);
    }

    private void executePhase(Phase newPhase, Board board, Protagonist protagonist) {
        // One timestamp serves both the listeners and the phase, so the shown change and the model
        // change share their start.
        long time = System.currentTimeMillis();
        for (PhaseListener phaseListener : phaseListeners) {
            phaseListener.phaseChanged(phase, newPhase, time);
        }
        phase = newPhase;
        // Only a phase that reports an interaction costs a wait, so an action on a field where
        // nothing acts takes just the movement duration.
        if (newPhase.execute(board, protagonist, time)) {
            waitFor(TimeConst.getLocalBoardElements());
        }
    }

    /**
     * Looks only at the field where the protagonist stands after the whole action, including the
     * board elements' moves.
     */
    private boolean isOnFinish(Board board, Protagonist protagonist) {
        for (LocalBoardElement element : board.getField(protagonist.getX(), protagonist.getY())
                .getAllLocalBoardElements()) {
            if (element instanceof FinishMarker) {
                return true;
            }
        }
        return false;
    }

    private void waitFor(long milliSeconds) {
        try {
            Thread.sleep(milliSeconds);
        } catch (InterruptedException e) {
            // The round goes on without the wait; the flag stays set for the loop's owner.
            Thread.currentThread().interrupt();
        }
    }
}
