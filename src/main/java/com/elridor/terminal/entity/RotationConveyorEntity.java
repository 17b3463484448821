/*
 * Draws a conveyor corner as a quad at its cell centre, turned to match its exit.
 */
package com.elridor.terminal.entity;

import com.elridor.terminal.model.element.local.RotationConveyor;

import javax.microedition.khronos.opengles.GL10;

public class RotationConveyorEntity extends QuadEntity {

    private final RotationConveyor conveyor;

    public RotationConveyorEntity(RotationConveyor rotationConveyor) {
        super("rotationconveyor.png");
        this.conveyor = rotationConveyor;
    }

    @Override
    protected boolean drawInternal(GL10 gl) {
        gl.glPushMatrix();
        
        gl.glDisable(GL10.GL_CULL_FACE);
        gl.glTranslatef(conveyor.getX() + 0.5f, conveyor.getY() + 0.5f, 0.0f);
        
        // When the exit is the entry's clockwise neighbour, the quad turns by the exit's clockwise
        // angle and is mirrored on x; otherwise it turns by the exit's counter-clockwise angle.
        // Mirroring reverses the triangles' winding, which is why culling is off around the draw.
        if (conveyor.getEntryOrientation().getCW().equals(conveyor.getExitOrientation())) {
            gl.glRotatef(conveyor.getExitOrientation().getCW().getAngle(), 0.0f, 0.0f, -1.0f);
            gl.glScalef(-1.0f, 1.0f, 1.0f);
        } else {
            gl.glRotatef(conveyor.getExitOrientation().getCCW().getAngle(), 0.0f, 0.0f, -1.0f);
        }
        
        super.drawInternal(gl);
        
        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glPopMatrix();
        return false;
    }
}
