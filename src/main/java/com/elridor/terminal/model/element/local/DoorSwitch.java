/*
 * References one propagator, possibly shared with other switches, and activates it whenever a
 * movable arrives. Board reads the group's state through getDoorState.
 */
package com.elridor.terminal.model.element.local;

import com.elridor.terminal.model.board.HelpEntryKey;
import com.elridor.terminal.model.board.Movable;
import com.elridor.terminal.model.board.Orientation;

/**
 * Arriving on this field toggles every door of its propagator.
 */
public class DoorSwitch extends AbstractLocalBoardElement {
    private static final long serialVersionUID = 1L;

    private final DoorStatePropagator doorState;

    public DoorSwitch(DoorStatePropagator doorState) {
        this.doorState = doorState;
    }

    public DoorStatePropagator getDoorState() {
        return doorState;
    }

    @Override
    public HelpEntryKey getHelpEntryKey() {
        return HelpEntryKey.DOOR_SWITCH;
    }

    @Override
    public void interactWithIncoming(Movable movable, Orientation incomingOrientation, long time) {
        // Any arrival counts, whatever its direction; a movable merely standing on the field
        // triggers nothing.
        doorState.switchActivated(time);
    }
}
