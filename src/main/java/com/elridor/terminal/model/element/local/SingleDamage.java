/*
 * Damages a mortal on its field once per call and reports that it acted; it ignores movables and
 * arrivals.
 */
package com.elridor.terminal.model.element.local;

import com.elridor.terminal.model.board.HelpEntryKey;
import com.elridor.terminal.model.game.Mortal;

/**
 * Takes one health point from a mortal for every health phase it stands on the field.
 */
public class SingleDamage extends AbstractLocalBoardElement {
    private static final long serialVersionUID = 1L;

    @Override
    public HelpEntryKey getHelpEntryKey() {
        return HelpEntryKey.SINGLE_DAMAGE;
    }

    @Override
    public boolean interactWithMortal(Mortal mortal) {
        mortal.receiveDamage();
        // Always true, so every mortal on the field counts as hit.
        return true;
    }
}
