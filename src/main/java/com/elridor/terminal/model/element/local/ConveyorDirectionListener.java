package com.elridor.terminal.model.element.local;

/**
 * Listener for the switching of a {@link ConveyorDirection}.
 */
public interface ConveyorDirectionListener {

    /**
     * @param time
     *            the System.currentTimeMillis() moment the switch shows on screen, possibly in the
     *            future
     */
    void switchDirection(long time);
}
