/*
 * Requests a high-priority move toward its exit for any movable standing on it, and flips that
 * exit whenever the shared conveyor direction switches. resetState sets the exit from the built
 * value rather than counting switches.
 */
package com.elridor.terminal.model.element.local;

import com.elridor.terminal.model.board.HelpEntryKey;
import com.elridor.terminal.model.board.Movable;
import com.elridor.terminal.model.board.Orientation;
import com.elridor.terminal.model.board.Priority;

/**
 * Carries a movable standing on the field one cell toward its exit, once per board elements
 * phase. A switch of its conveyor direction reverses it.
 */
public class Conveyor extends AbstractLocalBoardElement implements ConveyorDirectionListener {
    private static final long serialVersionUID = 1L;

    /**
     * Kept unchanged so that resetState can restore the built exit whatever switches have
     * happened.
     */
    private final Orientation startExitOrientation;
    protected Orientation exitOrientation;

    public Conveyor(Orientation exitOrientation) {
        this.exitOrientation = exitOrientation;
        startExitOrientation = exitOrientation;
    }

    public Orientation getExitOrientation() {
        return exitOrientation;
    }

    @Override
    public HelpEntryKey getHelpEntryKey() {
        return HelpEntryKey.CONVEYOR;
    }

    @Override
    public boolean interactWithMovable(Movable movable, long time) {
        // HIGH ranks this carry above the player's LOW move and the MEDIUM move of ice.
        movable.move(exitOrientation, Priority.HIGH);
        return true;
    }

    @Override
    public void switchDirection(long time) {
        // Each switch flips the exit, so two switches bring it back.
        exitOrientation = exitOrientation.getOpposite();
    }

    @Override
    public void resetState(boolean startState) {
        // For example, an exit built as EAST becomes EAST for true and WEST for false, whatever
        // the current exit is.
        exitOrientation = startState ? startExitOrientation : startExitOrientation.getOpposite();
    }
}
