/*
 * Pairs each card type with the turn it performs. MOVE has none, so the turning actions differ
 * from it only by a non-null rotation.
 */
package com.elridor.terminal.model.game;

import com.elridor.terminal.model.board.Rotation;

/**
 * What the protagonist does for one queued card: step one cell forward or turn in place.
 */
public enum Action {

    /**
     * The ordinal is persisted, so appending keeps saved queues readable.
     */
    MOVE(null), TURN_CW(Rotation.CW), TURN_CCW(Rotation.CCW), TURN_REVERSE_CW(Rotation.REVERSE_CW),
    TURN_REVERSE_CCW(Rotation.REVERSE_CCW);

    /**
     * Null for MOVE, so callers must check it before using it as a turn.
     */
    private final Rotation rotation;

    Action(Rotation rotation) {
        this.rotation = rotation;
    }

    /**
     * @return the turn of this action, or null for MOVE
     */
    public Rotation getRotation() {
        return rotation;
    }
}
