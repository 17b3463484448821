/*
 * Models a door on one side of its field that blocks its own orientation while closed and lets
 * every other orientation through. Each switch activation flips the door and records the time.
 * resetState brings back either the state the door was built with or its inverse. Serialization
 * writes and reads named fields, so a stream that lacks a field still loads, using defaults.
 */
package com.elridor.terminal.model.element.local;

import com.elridor.terminal.model.board.HelpEntryKey;
import com.elridor.terminal.model.board.Orientation;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Door extends AbstractLocalBoardElement implements DoorSwitchListener {
    private static final long serialVersionUID = 1506524311467267220L;

    private static final String KEY_OPEN = "open";
    private static final String KEY_ORIENTATION = "orientation";
    private static final String KEY_LAST_STATE_CHANGE = "lastStateChange";
    private static final String KEY_START_OPEN = "startOpen";

    private Orientation orientation;
    private boolean open;
    /**
     * Time of the last toggle in milliseconds; set at construction and on each switchActivated.
     */
    private long lastStateChange;
    /**
     * State the door was built with; resetState derives open from it.
     */
    private boolean startOpen;

    /**
     * Leaves every field at its Java default.
     */
    public Door() {
    }

    public Door(Orientation orientation, boolean open) {
        this.orientation = orientation;
        this.open = open;
        startOpen = open;
        lastStateChange = System.currentTimeMillis();
    }

    @Override
    public boolean isAccessible(Orientation orientation) {
        // Example: a closed door facing EAST rejects EAST and accepts NORTH; once open it accepts
        // both.
        return (!this.orientation.equals(orientation) || open);
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public void switchActivated(long time) {
        // Toggles instead of setting a value, so two activations return the door to its previous
        // state.
        lastStateChange = time;
        open = !open;
    }

    public long getLastStateChange() {
        return lastStateChange;
    }

    @Override
    protected void writeObject(ObjectOutputStream out)
            throws IOException {
        // These keys must match the ones readObject looks up; if a key is renamed, older streams
        // load that field with its default.
        ObjectOutputStream.PutField putFields = out.putFields();
        putFields.put(KEY_ORIENTATION, orientation);
        putFields.put(KEY_OPEN, open);
        putFields.put(KEY_LAST_STATE_CHANGE, lastStateChange);
        putFields.put(KEY_START_OPEN, startOpen);
        out.writeFields();
    }

    @Override
    protected void readObject(ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        ObjectInputStream.GetField getFields = in.readFields();
        // Fields missing from the stream fall back to NORTH, closed, the time of reading and
        // built closed.
        orientation = (Orientation) getFields.get(KEY_ORIENTATION, Orientation.NORTH);
        open = getFields.get(KEY_OPEN, false);
        lastStateChange = getFields.get(KEY_LAST_STATE_CHANGE, System.currentTimeMillis());
        startOpen = getFields.get(KEY_START_OPEN, false);
    }

    @Override
    public void resetState(boolean startState) {
        // When startState is true the built state comes back; when it is false the inverse does,
        // so a door built closed ends up open.
        open = startOpen;
        if (!startState) {
            open = !open;
        }
    }

    @Override
    public HelpEntryKey getHelpEntryKey() {
        return HelpEntryKey.DOOR;
    }
}
