/*
 * Models a field that can be entered from any side and that, on each interaction, repeats the
 * movable's previous move at MEDIUM priority and its previous rotation, so the movable keeps
 * sliding the way it came.
 */
package com.elridor.terminal.model.element.local;

import com.elridor.terminal.model.board.HelpEntryKey;
import com.elridor.terminal.model.board.Movable;
import com.elridor.terminal.model.board.Orientation;
import com.elridor.terminal.model.board.Priority;

public class IceField extends AbstractLocalBoardElement {

    private static final long serialVersionUID = -8405738291194092607L;


    public IceField() {
    }

    @Override
    public HelpEntryKey getHelpEntryKey() {
        return HelpEntryKey.ICEFIELD;
    }

    @Override
    public boolean isAccessible(Orientation orientation) {
        return true;
    }

    @Override
    public boolean interactWithMovable(Movable movable, long time) {
        // Both values come from the movable's previous step, so the slide repeats that step; every
        // call returns true.
        movable.move(movable.getMoveOrientationBefore(), Priority.MEDIUM);
        movable.rotate(movable.getRotationBefore());
        return true;
    }

}
