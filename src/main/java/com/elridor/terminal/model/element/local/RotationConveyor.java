/*
 * Extends the conveyor with an entry side. Arriving through that side turns the movable toward the
 * exit, while the inherited interactWithMovable still carries it out through exitOrientation.
 * Switching swaps entry and exit instead of reversing the exit, and resetState rebuilds both from
 * the built values.
 */
package com.elridor.terminal.model.element.local;

import com.elridor.terminal.model.board.HelpEntryKey;
import com.elridor.terminal.model.board.Movable;
import com.elridor.terminal.model.board.Orientation;
import com.elridor.terminal.model.board.Rotation;

/**
 * A conveyor with a bend: a movable entering through its entry side is turned with the bend, and
 * every movable on it is carried out through its exit side. Reversing it swaps entry and exit.
 */
public class RotationConveyor extends Conveyor {
    private static final long serialVersionUID = 1L;

    private final Orientation startEntryOrientation;
    /**
     * Swapped with exitOrientation on every switch.
     */
    private Orientation entryOrientation;

    public RotationConveyor(Orientation entryOrientation, Orientation exitOrientation) {
        super(exitOrientation);
        this.entryOrientation = entryOrientation;
        startEntryOrientation = entryOrientation;
    }

    public Orientation getEntryOrientation() {
        return entryOrientation;
    }

    @Override
    public HelpEntryKey getHelpEntryKey() {
        return HelpEntryKey.ROTATIO_CONVEYOR;
    }

    /**
     * A movable heading in through the entry side, so against the entry orientation, leaves
     * heading toward the exit. For example, entered through SOUTH and left through WEST it turns
     * from NORTH to WEST, counter-clockwise.
     */
    private Rotation getTurn() {
        // An exit one step clockwise of the entry needs a counter-clockwise turn; any other pair
        // gives CW. For example, entry NORTH and exit WEST turn a movable heading SOUTH clockwise
        // to WEST.
        return entryOrientation.getCW().equals(exitOrientation) ? Rotation.CCW : Rotation.CW;
    }

    /**
     * Only a movable coming in through the entry side is turned, as it arrives. As on any
     * conveyor, the board elements phase then carries it toward the exit.
     */
    @Override
    public void interactWithIncoming(Movable movable, Orientation incomingOrientation, long time) {
        // A movable moving NORTH arrives through the SOUTH side, and the opposite of NORTH matches
        // an entry of SOUTH. Arrivals through any other side are not turned.
        if (incomingOrientation.getOpposite().equals(entryOrientation)) {
            movable.rotate(getTurn());
        }
    }

    @Override
    public void switchDirection(long time) {
        Orientation formerEntry = entryOrientation;
        entryOrientation = exitOrientation;
        exitOrientation = formerEntry;
    }

    @Override
    public void resetState(boolean startState) {
        // The built exit is restored first, so the swap below starts from the built pair. For
        // false the pair is swapped once: entry SOUTH and exit WEST become entry WEST and exit
        // SOUTH.
        super.resetState(true);
        entryOrientation = startEntryOrientation;
        if (!startState) {
            switchDirection(0);
        }
    }
}
