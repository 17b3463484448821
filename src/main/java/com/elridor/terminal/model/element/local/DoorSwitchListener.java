package com.elridor.terminal.model.element.local;

/**
 * Listener for the activation of a door switch, told through a {@link DoorStatePropagator}.
 */
public interface DoorSwitchListener {

    /**
     * @param time
     *            the System.currentTimeMillis() moment the activation shows on screen, possibly in
     *            the future
     */
    void switchActivated(long time);
}
