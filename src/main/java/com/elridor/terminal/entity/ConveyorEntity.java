/*
 * Draws a conveyor tile as a textured quad centred on its board cell and turned to face its exit
 * orientation.
 */
package com.elridor.terminal.entity;

import com.elridor.terminal.model.element.local.Conveyor;

import javax.microedition.khronos.opengles.GL10;

public class ConveyorEntity extends QuadEntity {

    private final Conveyor conveyor;

    public ConveyorEntity(Conveyor conveyor) {
        super("conveyor.png");
        this.conveyor = conveyor;
    }

    @Override
    protected boolean drawInternal(GL10 gl) {
        // apply transformations
        gl.glPushMatrix();
        // Adding 0.5 moves to the centre of cell (x, y): cell (2, 3) is drawn around (2.5, 3.5).
        gl.glTranslatef(conveyor.getX() + 0.5f, conveyor.getY() + 0.5f, 0);
        // Rotating about the negative z axis makes a positive angle turn the opposite way to a
        // rotation about +z.
        gl.glRotatef(conveyor.getExitOrientation().getAngle(), 0, 0, -1f);

        // draw
        super.drawInternal(gl);

        // reset transformations
        gl.glPopMatrix();

        return false;
    }
}
