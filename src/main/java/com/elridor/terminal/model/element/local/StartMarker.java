/*
 * Only marks a field; it has no help entry and keeps every inherited do-nothing default.
 */
package com.elridor.terminal.model.element.local;

import com.elridor.terminal.model.board.HelpEntryKey;

/**
 * Marks the field the protagonist starts on.
 */
public class StartMarker extends AbstractLocalBoardElement {
    private static final long serialVersionUID = 1L;

    @Override
    public HelpEntryKey getHelpEntryKey() {
        return HelpEntryKey.NO_HELP;
    }
}
