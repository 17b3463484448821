/*
 * Fixed set of help entry keys, including a NO_HELP value.
 */
package com.elridor.terminal.model.board;

public enum HelpEntryKey {

	NO_HELP, XRAY_TOWER, DOOR, DOOR_SWITCH, CONVEYOR_SWITCH,

	SINGLE_DAMAGE, SPINNER, CONVEYOR, ROTATIO_CONVEYOR, FINISH_FIELD, TRAP, ICEFIELD
}
