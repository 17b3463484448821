/*
 * Holds one toggling flag for a group of conveyors and forwards every switch to its registered
 * listeners. Conveyor switches call switchDirection, and Board resets the group through
 * resetState. On saving, writeObject writes the serializable listeners as a separate list after
 * the default fields, and readObject rebuilds the transient list from it, so other listeners must
 * register again after loading.
 */
package com.elridor.terminal.model.element.local;

import com.elridor.terminal.model.board.LocalBoardElement;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The running direction shared by a group of conveyors and the conveyor switches that reverse
 * them all at once.
 */
public class ConveyorDirection implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Entities register anonymous listeners that cannot be serialized, so the list is written by
     * hand with only the serializable ones, the board's own conveyors.
     */
    private transient List<ConveyorDirectionListener> listeners = new CopyOnWriteArrayList<ConveyorDirectionListener>();
    /**
     * Flips with every switch, so it is true again after an even number of switches.
     */
    private boolean startState = true;

    public void addListener(ConveyorDirectionListener listener) {
        listeners.add(listener);
    }

    /**
     * Reverses every registered conveyor.
     */
    public void switchDirection(long time) {
        // The flag flips before the listeners are told, so isStartState already gives the new
        // state inside their callbacks.
        startState = !startState;
        // The copy-on-write list iterates over a snapshot, so a listener added during this loop is
        // not told of this switch.
        for (ConveyorDirectionListener listener : listeners) {
            listener.switchDirection(time);
        }
    }

    /**
     * @return whether the conveyors run as built
     */
    public boolean isStartState() {
        return startState;
    }

    /**
     * Puts the registered conveyors back as built, or reversed for false.
     */
    public void resetState(boolean startState) {
        this.startState = startState;
        for (ConveyorDirectionListener listener : listeners) {
            // Listeners that are not board elements get no call on a reset.
            if (listener instanceof LocalBoardElement) {
                ((LocalBoardElement) listener).resetState(startState);
            }
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        ArrayList<ConveyorDirectionListener> serializableListeners = new ArrayList<ConveyorDirectionListener>();
        for (ConveyorDirectionListener listener : listeners) {
            if (listener instanceof Serializable) {
                serializableListeners.add(listener);
            }
        }
        out.writeObject(serializableListeners);
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // The transient field is null after deserialization because its initializer does not run,
        // so it must be assigned here. The list is read in the order writeObject wrote it.
        listeners = new CopyOnWriteArrayList<ConveyorDirectionListener>(
                (List<ConveyorDirectionListener>) in.readObject());
    }
}
