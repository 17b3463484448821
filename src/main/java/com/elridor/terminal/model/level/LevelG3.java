/*
 * Defines an ice level on a 7-by-6 board with fixed metadata: 12 rounds and an east-facing start.
 * createBoard places the finish and the start next to each other in the top row and disables cells
 * in every row. It lays ice fields on the cells in between. No door, conveyor or switch is added,
 * so neither of LevelUtil's shared state objects gets a listener or a switch.
 */
package com.elridor.terminal.model.level;

import com.elridor.terminal.model.board.Board;
import com.elridor.terminal.model.board.Orientation;

public class LevelG3 extends AbstractLevel {

	

    @Override
    public String getAuthor() {
        return "Alex Sample";
    }

    @Override
    public String getDescription() {
        return "first ice level";
    }

  
    @Override
    public Orientation getProtagonistOrientation() {
        return Orientation.EAST;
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
        	Board board = new Board(7, 6);
    		LevelUtil levelUtil = new LevelUtil(board);
    		//disable
    		board.disableField(0, 0);
    		levelUtil.addFinishMarker(1, 0);
    		// The finish cell gets an east wall, while the start sits right beside it at (2,0).
    		board.addWall(1, 0, Orientation.EAST);
    		levelUtil.addStartMarker(2, 0);
    		board.disableField(6, 0);
    		
    		// In this row every even x (0, 2, 4, 6) is disabled, leaving x 1, 3 and 5 enabled.
    		board.disableField(0, 1);
    		board.disableField(2, 1);
    		board.disableField(4, 1);
    		board.disableField(6, 1);
    		
    		//add Ice to Board
    		levelUtil.addIce(1, 2);
    		// Row 2 has ice only at odd x, matching the cells left enabled in row 1.
    		levelUtil.addIce(3, 2);
    		levelUtil.addIce(5, 2);
    		
    		levelUtil.addIce(1, 3);
    		board.disableField(3, 3);
    		board.disableField(4, 3);
    		
    		levelUtil.addIce(0, 4);
    		levelUtil.addIce(1, 4);
    		levelUtil.addIce(2, 4);
    	
    		// Rows 4 and 5 both disable x 3..6, leaving only x 0..2 enabled in each.
    		board.disableField(3, 4);
    		board.disableField(4, 4);
    		board.disableField(5, 4);
    		board.disableField(6, 4);
    		
    		levelUtil.addIce(2, 5);
    		
    		board.disableField(3, 5);
    		board.disableField(4, 5);
    		board.disableField(5, 5);
    		board.disableField(6, 5);
    		
    		
    		
    return board;
    }

}
