/*
 * Defines a trap level on an 8-by-6 board with fixed metadata: 12 rounds and a north-facing start.
 * createBoard first disables the rightmost column except its bottom cell, plus the first three
 * cells of the bottom row. It then places conveyors, traps, damage fields, start, finish and
 * walls. Every conveyor and both conveyor switches come from one LevelUtil, so they share a single
 * ConveyorDirection.
 */
package com.elridor.terminal.model.level;

import com.elridor.terminal.model.board.Board;
import com.elridor.terminal.model.board.Orientation;

public class LevelG2 extends AbstractLevel {

	

    @Override
    public String getAuthor() {
        return "Alex Sample";
    }

    @Override
    public String getDescription() {
        return "second trap level";
    }

  
    @Override
    public Orientation getProtagonistOrientation() {
        return Orientation.NORTH;
    }

    @Override
    public int getRounds() {
        return 12;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    protected Board createBoard() {
        	// Coordinates used here range over x 0..7 and y 0..5, matching the constructor
        	// arguments.
        	Board board = new Board(8, 6);
    		LevelUtil levelUtil = new LevelUtil(board);
    		//disable
    		board.disableField(0, 5);
    		board.disableField(1, 5);
    		board.disableField(2, 5);
    		// Cells (7,0) to (7,4) are disabled, while (7,5) stays enabled for the conveyor switch
    		// placed last.
    		board.disableField(7, 0);
    		board.disableField(7, 1);
    		board.disableField(7, 2);
    		board.disableField(7, 3);
    		board.disableField(7, 4);
    		
    		//build board
    		levelUtil.addRotationConveyor(1, 0, Orientation.NORTH, Orientation.EAST);
    		levelUtil.addConveyor(2, 0, Orientation.EAST);
    		levelUtil.addTrap(5, 0);
    		levelUtil.addConveyor(1, 1, Orientation.SOUTH);
    		levelUtil.addSingleDamage(2, 1);
    		levelUtil.addStartMarker(3, 1);
    		levelUtil.addTrap(5, 1);
    		levelUtil.addTrap(1, 2);
    		levelUtil.addConveyor(3, 2, Orientation.EAST);
    		// Traps fill x 4..6 of row 2, and an east wall is added on (4,2).
    		levelUtil.addTrap(4, 2);
    		levelUtil.addTrap(5, 2);
    		levelUtil.addTrap(6, 2);
    		board.addWall(4, 2, Orientation.EAST);
    		levelUtil.addTrap(0, 3);
    		// This switch and the one at (7,5) both act on every conveyor here, because all of
    		// them share levelUtil's ConveyorDirection.
    		levelUtil.addConveyorSwitch(1, 3);
    		board.addWall(1, 3, Orientation.EAST);
    		levelUtil.addSingleDamage(3, 3);
    		levelUtil.addRotationConveyor(4, 3, Orientation.WEST, Orientation.NORTH);
    		levelUtil.addConveyor(5, 3, Orientation.NORTH);
    		levelUtil.addConveyor(6, 3, Orientation.NORTH);
    		levelUtil.addSingleDamage(1, 4);
    		levelUtil.addConveyor(2, 4, Orientation.EAST);
    		// The finish at (3,4) has a damage field at (3,3) and another at (3,5).
    		levelUtil.addFinishMarker(3, 4);
    		levelUtil.addConveyor(6, 4, Orientation.NORTH);
    		levelUtil.addSingleDamage(3, 5);
    		levelUtil.addConveyor(5, 5, Orientation.WEST);
    		levelUtil.addRotationConveyor(6, 5, Orientation.SOUTH, Orientation.WEST);
    		// This is the only enabled cell of the rightmost column.
    		levelUtil.addConveyorSwitch(7, 5);
    
    return board;
    }

}
