/*
 * Has no behaviour beyond its help key; it only marks the field and keeps every do-nothing default
 * it inherits.
 */
package com.elridor.terminal.model.element.local;

import com.elridor.terminal.model.board.HelpEntryKey;

/**
 * The protagonist standing on this field after an action solves the level.
 */
public class FinishMarker extends AbstractLocalBoardElement {
    private static final long serialVersionUID = 1L;

    @Override
    public HelpEntryKey getHelpEntryKey() {
        return HelpEntryKey.FINISH_FIELD;
    }
}
