/*
 * Keeps one flag for a group of doors and fans each switch activation out to the registered doors.
 * Board reads the flag through a door switch and resets the group through resetState. On saving,
 * the serializable listeners are written as a list after the default fields and rebuilt from it on
 * reading, so listeners that are not serializable are lost on load.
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
 * Passes each door switch activation on to a group of doors, so every switch of the group toggles
 * every door of it.
 */
public class DoorStatePropagator implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Entities register anonymous listeners that cannot be serialized, so the list is written by
     * hand with only the serializable ones, the board's own doors.
     */
    private transient List<DoorSwitchListener> listeners = new CopyOnWriteArrayList<DoorSwitchListener>();
    /**
     * Toggled on each activation, so two activations bring it back to true.
     */
    private boolean startState = true;

    public void addDoorSwitchListener(DoorSwitchListener listener) {
        listeners.add(listener);
    }

    public void switchActivated(long time) {
        // The flag flips before the doors are told, so a listener calling isStartState already
        // sees the new state.
        startState = !startState;
        for (DoorSwitchListener listener : listeners) {
            listener.switchActivated(time);
        }
    }

    /**
     * @return whether the doors stand as built
     */
    public boolean isStartState() {
        return startState;
    }

    /**
     * Puts the registered doors back as built, or the other way round for false.
     */
    public void resetState(boolean startState) {
        this.startState = startState;
        for (DoorSwitchListener listener : listeners) {
            // Only listeners that are board elements are reset; the others get no call.
            if (listener instanceof LocalBoardElement) {
                ((LocalBoardElement) listener).resetState(startState);
            }
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        ArrayList<DoorSwitchListener> serializableListeners = new ArrayList<DoorSwitchListener>();
        for (DoorSwitchListener listener : listeners) {
            if (listener instanceof Serializable) {
                serializableListeners.add(listener);
            }
        }
        out.writeObject(serializableListeners);
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Reads the list written by writeObject in the same order. Without this assignment the
        // transient field would be null after loading.
        listeners = new CopyOnWriteArrayList<DoorSwitchListener>((List<DoorSwitchListener>) in.readObject());
    }
}
