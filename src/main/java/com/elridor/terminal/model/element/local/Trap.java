/*
 * Models a trap that does nothing the first time something arrives on it and arms itself on each
 * later arrival. interactWithIncoming sets the two flags, and interactWithMortal spends an armed
 * charge by dealing one damage and then disarming until the next arrival.
 */
package com.elridor.terminal.model.element.local;

import com.elridor.terminal.model.board.HelpEntryKey;
import com.elridor.terminal.model.board.Movable;
import com.elridor.terminal.model.board.Orientation;
import com.elridor.terminal.model.game.Mortal;

public class Trap extends AbstractLocalBoardElement {
    private static final long serialVersionUID = 2915070771146656161L;

    /**
     * Set by the first arrival and never cleared in this class.
     */
    private boolean activated = false;
    private boolean dealDamage = false;

    @Override
    public boolean interactWithMortal(Mortal mortal) {
        // Example: the first arrival only activates the trap. The second arrival arms it, so the
        // next call deals damage once and returns true, and a further call returns false.
        if (dealDamage) {
            mortal.receiveDamage();
            dealDamage = false;
            return true;
        } else {
            return false;
        }
    }

    public Trap() {
    }

    @Override
    public HelpEntryKey getHelpEntryKey() {
        return HelpEntryKey.TRAP;
    }

    @Override
    public boolean isAccessible(Orientation orientation) {
        return true;
    }

    @Override
    public void interactWithIncoming(Movable movable, Orientation incomingOrientation, long time) {
        if (!activated) {
            activated = true;
        } else {
            dealDamage = true;
        }
    }

    public boolean isActivated() {
        return activated;
    }
}
