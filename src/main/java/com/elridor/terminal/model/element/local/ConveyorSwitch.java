/*
 * Holds a shared ConveyorDirection and switches it every time a movable arrives on this field.
 * Board reads the group's state through getConveyorDirection.
 */
package com.elridor.terminal.model.element.local;

import com.elridor.terminal.model.board.HelpEntryKey;
import com.elridor.terminal.model.board.Movable;
import com.elridor.terminal.model.board.Orientation;

/**
 * Arriving on this field reverses every conveyor sharing its direction.
 */
public class ConveyorSwitch extends AbstractLocalBoardElement {
    private static final long serialVersionUID = 1L;

    private final ConveyorDirection conveyorDirection;

    public ConveyorSwitch(ConveyorDirection conveyorDirection) {
        this.conveyorDirection = conveyorDirection;
    }

    public ConveyorDirection getConveyorDirection() {
        return conveyorDirection;
    }

    @Override
    public HelpEntryKey getHelpEntryKey() {
        return HelpEntryKey.CONVEYOR_SWITCH;
    }

    @Override
    public void interactWithIncoming(Movable movable, Orientation incomingOrientation, long time) {
        // Every arrival switches again, whatever its direction, so two arrivals in a row leave the
        // conveyors running as before.
        conveyorDirection.switchDirection(time);
    }
}
