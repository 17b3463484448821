package com.elridor.terminal.model.game;

/**
 * Listener for the phases of each action. Changes arrive on the game loop thread.
 */
public interface PhaseListener {

    /**
     * @param oldPhase
     *            the phase before, null before the first one
     * @param timeOfChange
     *            the System.currentTimeMillis() moment of the change
     */
    void phaseChanged(Phase oldPhase, Phase newPhase, long timeOfChange);
}
