/*
 * Supplies the position storage and the do-nothing defaults of LocalBoardElement, so subclasses
 * override only the interactions they use. Board sets the position when it places the element.
 */
package com.elridor.terminal.model.element.local;

import com.elridor.terminal.model.board.LocalBoardElement;
import com.elridor.terminal.model.board.Movable;
import com.elridor.terminal.model.board.Orientation;
import com.elridor.terminal.model.game.Mortal;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Base class of the elements placed on a field. By default an element can be crossed on every
 * side and does nothing.
 */
public abstract class AbstractLocalBoardElement implements LocalBoardElement {
    private static final long serialVersionUID = 1L;

    /**
     * Set only through setPosition; an element not yet placed reports 0, 0.
     */
    private int x;
    private int y;

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean isAccessible(Orientation side) {
        // With true on every side, only the walls and the other elements on the field decide
        // whether Field.isAccessible blocks.
        return true;
    }

    @Override
    public boolean interactWithMortal(Mortal mortal) {
        // Returning false reports that nothing was done; SingleDamage overrides this to return
        // true.
        return false;
    }

    @Override
    public boolean interactWithMovable(Movable movable, long time) {
        return false;
    }

    /**
     * Markers and damage fields keep this empty body; the switches, Spinner and RotationConveyor
     * react to arrivals.
     */
    @Override
    public void interactWithIncoming(Movable movable, Orientation incomingOrientation, long time) {
    }

    @Override
    public void resetState(boolean startState) {
    }

    /**
     * Overridable serialization hook. Java serialization calls only a private writeObject, and a
     * private method of the same signature cannot sit next to this one, so the stream never calls
     * it: every class level is written by default serialization.
     */
    protected void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    /**
     * Counterpart of writeObject, likewise not called by the stream.
     */
    protected void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
    }
}
