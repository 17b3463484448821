/*
 * Stores a fixed rotation and applies it to each arriving movable, whatever direction it came
 * from.
 */
package com.elridor.terminal.model.element.local;

import com.elridor.terminal.model.board.HelpEntryKey;
import com.elridor.terminal.model.board.Movable;
import com.elridor.terminal.model.board.Orientation;
import com.elridor.terminal.model.board.Rotation;

/**
 * Turns a movable by its rotation as it arrives on the field, together with its move. Staying on
 * the field does not turn it again.
 */
public class Spinner extends AbstractLocalBoardElement {
    private static final long serialVersionUID = 1L;

    private final Rotation rotation;

    public Spinner(Rotation rotation) {
        this.rotation = rotation;
    }

    public Rotation getRotation() {
        return rotation;
    }

    @Override
    public HelpEntryKey getHelpEntryKey() {
        return HelpEntryKey.SPINNER;
    }

    @Override
    public void interactWithIncoming(Movable movable, Orientation incomingOrientation, long time) {
        // The turn is only requested here; Board.moveMovable executes it right after the arrival
        // elements, in the same step as the move.
        movable.rotate(rotation);
    }
}
