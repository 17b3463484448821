/*
 * Collects help entries for the board elements present on a board. createHelpEntryList scans every
 * field, asks each local board element for its help key, and keeps one entry per key in a map.
 * createEntry builds each entry from a localized name, a description string and a drawable.
 * createList then turns the map into a list ordered by the HelpEntryKey declaration order.
 */
package com.elridor.terminal.dialog;

import android.app.Activity;

import com.elridor.terminal.R;
import com.elridor.terminal.model.TerminalException;
import com.elridor.terminal.model.board.Board;
import com.elridor.terminal.model.board.HelpEntryKey;
import com.elridor.terminal.model.board.LocalBoardElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpDialogInitializer {

    private final Activity activity;
    private final Board board;

    public HelpDialogInitializer(Activity activity, Board board) {
        this.activity = activity;
        this.board = board;
    }

    /**
     * Returns an empty list when no element on the board has a help key other than NO_HELP.
     */
    public List<BoardElementHelpEntry> createHelpEntryList() {
        Map<HelpEntryKey, BoardElementHelpEntry> result = new HashMap<HelpEntryKey, BoardElementHelpEntry>();
        // Visits every column i and row j of the board. The visiting order does not affect the
        // result, since createList reorders by key.
        for (int i=0; i < board.getWidth(); i++) {
            for (int j=0; j < board.getHeight(); j++) {
               // A field can hold several local elements, and each one is passed to addEntry.
               ArrayList<LocalBoardElement> localBoardElements = board.getField(i,j).getAllLocalBoardElements();
                for (int k=0; k< localBoardElements.size(); k++) {
                    addEntry(localBoardElements.get(k), result);
                }
            }
        }
        return createList(result);
    }

    /**
     * Iterating the enum values rather than the map gives a stable order. For example, a board
     * where a SPINNER is scanned before a DOOR still lists DOOR first if DOOR is declared earlier
     * in HelpEntryKey.
     */
    private ArrayList<BoardElementHelpEntry> createList(Map<HelpEntryKey, BoardElementHelpEntry> result) {
        ArrayList<BoardElementHelpEntry> list = new ArrayList<BoardElementHelpEntry>();
        for (int i=0; i<HelpEntryKey.values().length;i++) {
            HelpEntryKey key = HelpEntryKey.values()[i];
            if (result.containsKey(key)) {
                list.add(result.get(key));
            }
        }
        return list;
    }

    private void addEntry(LocalBoardElement localBoardElement, Map<HelpEntryKey, BoardElementHelpEntry> result) {
        HelpEntryKey helpEntryKey = localBoardElement.getHelpEntryKey();
        // NO_HELP elements get no entry, and a key already in the map is skipped, so createEntry
        // runs once per key. A board with ten DOOR elements yields one DOOR entry.
        if (!HelpEntryKey.NO_HELP.equals(helpEntryKey) && !result.containsKey(helpEntryKey)) {
            result.put(helpEntryKey, createEntry(helpEntryKey));
        }
    }

    private BoardElementHelpEntry createEntry(HelpEntryKey helpEntryKey) {
        BoardElementHelpEntry entry;
        // Any key without a case here, NO_HELP included, throws TerminalException; addEntry
        // filters out NO_HELP before this point.
        switch (helpEntryKey) {
            // The XRAY_TOWER key uses the laser name, description and image resources.
            case XRAY_TOWER:
                entry = new BoardElementHelpEntry(activity.getString(R.string.board_element_laser_name),
                        activity.getString(R.string.board_element_laser_desc), R.drawable.help_laser);
                break;
            case DOOR:
                entry = new BoardElementHelpEntry(activity.getString(R.string.board_element_door_name),
                        activity.getString(R.string.board_element_door_desc),R.drawable.help_door);
                break;
            case DOOR_SWITCH:
                entry = new BoardElementHelpEntry(activity.getString(R.string.board_element_door_switch_name),
                        activity.getString(R.string.board_element_door_switch_desc),R.drawable.help_door_switch);
                break;
            case CONVEYOR_SWITCH:
                entry = new BoardElementHelpEntry(activity.getString(R.string.board_element_conveyor_switch_name),
                        activity.getString(R.string.board_element_conveyor_switch_desc),R.drawable.help_conveyor_switch);
                break;
            case SINGLE_DAMAGE:
                entry = new BoardElementHelpEntry(activity.getString(R.string.board_element_single_damage_name),
                        activity.getString(R.string.board_element_single_damage_desc),R.drawable.help_single_damage);
                break;
            case SPINNER:
                entry = new BoardElementHelpEntry(activity.getString(R.string.board_element_spinner_name),
                        activity.getString(R.string.board_element_spinner_desc),R.drawable.help_spinner);
                break;
            case CONVEYOR:
                entry = new BoardElementHelpEntry(activity.getString(R.string.board_element_conveyor_belt_name),
                        activity.getString(R.string.board_element_conveyor_belt_desc),R.drawable.help_conveyor);
                break;
            case ROTATIO_CONVEYOR:
                entry = new BoardElementHelpEntry(activity.getString(R.string.board_element_rotation_conveyor_belt_name),
                        activity.getString(R.string.board_element_rotation_conveyor_belt_desc),R.drawable.help_rotationconveyor);
                break;
            case FINISH_FIELD:
                entry = new BoardElementHelpEntry(activity.getString(R.string.board_element_finish_field_name),
                        activity.getString(R.string.board_element_finish_field_desc),R.drawable.help_finish);
                break;
            case TRAP:
                entry = new BoardElementHelpEntry("Trap","no text",R.drawable.help_spinner);
                break;
            case ICEFIELD:
                entry = new BoardElementHelpEntry("Ice Field","no text",R.drawable.help_spinner);
                break;
            default:
                throw new TerminalException("No help message for key");
        }
        return entry;
    }


}
