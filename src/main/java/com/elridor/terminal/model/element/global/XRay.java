/*
 * Models a fixed ray emitter that damages a mortal standing on its own field, or in a straight
 * line ahead of it in its orientation with line of sight. After a hit, interactWithMortal sets a
 * flag, and every later call returns false until cleanUp clears it, so at most one hit lands
 * between two cleanUp calls. getTargetX and getTargetY find where the ray stops by scanning the
 * board from the emitter toward an edge.
 */
package com.elridor.terminal.model.element.global;

import com.elridor.terminal.model.board.Board;
import com.elridor.terminal.model.board.GlobalBoardElement;
import com.elridor.terminal.model.board.Movable;
import com.elridor.terminal.model.board.Orientation;
import com.elridor.terminal.model.game.Mortal;

public class XRay implements GlobalBoardElement {
    private static final long serialVersionUID = 8844725037071243007L;

    private final Board board;

    private final int ownX;
    private final int ownY;
    private final Orientation orientation;

    /**
     * True once a hit has landed; blocks any further hit until cleanUp resets it.
     */
    private boolean interactingWithMortal;

    public XRay(Board board, int x, int y, Orientation orientation) {
        this.board = board;
        ownX = x;
        ownY = y;
        this.orientation = orientation;
        interactingWithMortal = false;
    }

    /**
     * Maps a field that shares a row or column with the emitter to the direction it lies in, with
     * y growing to the north and x to the east. A field on neither line yields null, which never
     * equals orientation. The emitter's own field falls into the SOUTH branch, but
     * interactWithMortal handles that case first.
     */
    private Orientation getTargetDirection(int x, int y) {
        if (x == ownX) {
            if (y > ownY) {
                return Orientation.NORTH;
            } else {
                return Orientation.SOUTH;
            }
        } else if (y == ownY) {
            if (x > ownX) {
                return Orientation.EAST;
            } else {
                return Orientation.WEST;
            }
        }
        return null;
    }

    private void affect(Mortal mortal) {
        mortal.receiveDamage();
    }

    /**
     * @return location where the ray will end
     */
    public int getTargetX() {
        // Only WEST and EAST rays move along x. The scan steps from the emitter's column toward
        // the edge and returns the first column whose isLeavable check fails in that direction. If
        // every column passes, the ray ends at the board edge. Example: facing WEST at x = 5 with
        // no blocker, the loop checks 5 down to 0 and returns 0.
        int x;
        if (Orientation.WEST.equals(orientation)) {
            for (x = ownX; x >= 0; x--) {
                if (!board.isLeavable(x, ownY, Orientation.WEST)) {
                    return x;
                }
            }
            return 0;
        } else if (Orientation.EAST.equals(orientation)) {
            for (x = ownX; x < board.getWidth(); x++) {
                if (!board.isLeavable(x, ownY, Orientation.EAST)) {
                    return x;
                }
            }
            return board.getWidth() - 1;
        }

        return ownX;
    }

    /**
     * @return location where the ray will end
     */
    public int getTargetY() {
        // Mirrors getTargetX on the y axis: SOUTH scans down to 0 and NORTH up to height - 1,
        // while an EAST or WEST ray keeps the emitter's row.
        int y;
        if (Orientation.SOUTH.equals(orientation)) {
            for (y = ownY; y >= 0; y--) {
                if (!board.isLeavable(ownX, y, Orientation.SOUTH)) {
                    return y;
                }
            }
            return 0;
        } else if (Orientation.NORTH.equals(orientation)) {
            for (y = ownY; y < board.getHeight(); y++) {
                if (!board.isLeavable(ownX, y, Orientation.NORTH)) {
                    return y;
                }
            }
            return board.getHeight() - 1;
        }
        return ownY;
    }

    public int getX() {
        return ownX;
    }

    public int getY() {
        return ownY;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    @Override
    public boolean interactWithMortal(Mortal mortal) {

        // A second hit within the same cleanup cycle is refused.
        if (interactingWithMortal) {
            return false;
        } else {

            // A mortal on the emitter's own field is hit whatever the orientation.
            if (mortal.getX() == ownX && mortal.getY() == ownY) {
                affect(mortal);
                interactingWithMortal = true;
            } else if (orientation.equals(getTargetDirection(mortal.getX(), mortal.getY()))) {
                if (mortal.getX() == ownX && board.hasLineOfSightOnYAxis(ownX,
                        ownY, mortal.getX(), mortal.getY())) {

                    affect(mortal);
                    interactingWithMortal = true;

                } else if (mortal.getY() == ownY && board.hasLineOfSightOnXAxis(ownX,
                        ownY, mortal.getX(), mortal.getY())) {

                    affect(mortal);
                    interactingWithMortal = true;
                }
            }

            // Stays false when the mortal was not hit.
            return interactingWithMortal;
        }
    }

    @Override
    public boolean interactWithMovable(Movable movable, long time) {
        return false;
    }

    public boolean isInteractingWithMortal() {
        return interactingWithMortal;
    }

    @Override
    public void cleanUp() {
        // Re-arms the emitter for the next cycle.
        interactingWithMortal = false;
    }

}
