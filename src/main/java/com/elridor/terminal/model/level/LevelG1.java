/*
 * Defines a trap level on an 8-by-5 board with fixed metadata: 10 rounds and an east-facing start.
 * createBoard builds everything through one LevelUtil, so both door switches share one
 * DoorStatePropagator with both doors. The conveyor switch likewise shares one ConveyorDirection
 * with all four conveyors. Walls and disabled cells are set directly on the board.
 */
package com.elridor.terminal.model.level;

import com.elridor.terminal.model.board.Board;
import com.elridor.terminal.model.board.Orientation;

public class LevelG1 extends AbstractLevel {

	

    @Override
    public String getAuthor() {
        return "Alex Sample";
    }

    @Override
    public String getDescription() {
        return "new trap level";
    }

  
    @Override
    public Orientation getProtagonistOrientation() {
        return Orientation.EAST;
    }

    @Override
    public int getRounds() {
        return 10;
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
        	// Every coordinate used below stays within x 0..7 and y 0..4, matching the two
        	// constructor arguments.
        	Board board = new Board(8, 5);
    		LevelUtil levelUtil = new LevelUtil(board);
    		// This switch and the one at (5,1) hold the same propagator that both doors register
    		// with. Either switch therefore reaches the door at (3,0) and the one at (6,2).
    		levelUtil.addDoorSwitch(2, 0);
            // Cell (3,0) is targeted twice, by this turret and by the open door on the next call.
            levelUtil.addXRayTurret(3, 0, Orientation.NORTH);
            levelUtil.addDoor(3, 0, Orientation.NORTH, true);
    
    		//disable Fields
    		board.disableField(4, 0);
    		// Together with (4,0), this leaves only x 0..3 of row 0 enabled.
    		board.disableField(5, 0);
    		board.disableField(6, 0);
    		board.disableField(7, 0);
    		levelUtil.addTrap(2, 1);
    		board.addWall(3, 1, Orientation.EAST);
    		levelUtil.addDoorSwitch(5, 1);
    		board.addWall(6, 1, Orientation.NORTH);

    
    		levelUtil.addTrap(0, 2);
    		levelUtil.addTrap(1, 2);
    		levelUtil.addStartMarker(2, 2);
    		board.addWall(1, 2, Orientation.SOUTH);
    		board.addWall(2, 2, Orientation.SOUTH);
    		board.addWall(3, 2, Orientation.EAST);
    
    		levelUtil.addTrap(5, 2);
    		levelUtil.addFinishMarker(6, 2);
    		// The finish cell also gets an open west-facing door and walls on its east and north
    		// sides.
    		levelUtil.addDoor(6, 2, Orientation.WEST, true);
    		board.addWall(6, 2, Orientation.EAST);
    		board.addWall(6, 2, Orientation.NORTH);
    
    		levelUtil.addSingleDamage(1, 3);
    		levelUtil.addTrap(2, 3);
    		levelUtil.addSingleDamage(4, 3);
    		// This conveyor, the three in the bottom row and the switch at (1,4) are all tied to
    		// levelUtil's single ConveyorDirection.
    		levelUtil.addConveyor(5, 3, Orientation.NORTH);
    
    		levelUtil.addRotationConveyor(0, 4, Orientation.SOUTH, Orientation.EAST);
    		levelUtil.addConveyorSwitch(1, 4);
    		levelUtil.addTrap(2, 4);
    		board.addWall(2, 4, Orientation.EAST);
    		levelUtil.addConveyor(4, 4, Orientation.WEST);
    		levelUtil.addRotationConveyor(5, 4, Orientation.SOUTH, Orientation.WEST);
    		
    		//disable Fields
    		board.disableField(7, 4);

    return board;
    }

}
