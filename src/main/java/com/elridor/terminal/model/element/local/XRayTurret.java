/*
 * Holds a fixed facing and a help key and otherwise keeps the inherited defaults, so its field can
 * be crossed on every side.
 */
package com.elridor.terminal.model.element.local;

import com.elridor.terminal.model.board.HelpEntryKey;
import com.elridor.terminal.model.board.Orientation;

/**
 * The tower of an X-ray. The ray itself is the global XRay on the same position with the same
 * orientation; the tower only marks the field.
 */
public class XRayTurret extends AbstractLocalBoardElement {
    private static final long serialVersionUID = 1L;

    /**
     * Fixed at construction; nothing here changes it when conveyors or doors switch.
     */
    private final Orientation orientation;

    public XRayTurret(Orientation orientation) {
        this.orientation = orientation;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    @Override
    public HelpEntryKey getHelpEntryKey() {
        return HelpEntryKey.XRAY_TOWER;
    }
}
