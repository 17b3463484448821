/*
 * Draws the finish marker as a textured quad moved to the centre of its board cell. The transform
 * is pushed and popped so it does not affect entities drawn afterwards.
 */
package com.elridor.terminal.entity;

import com.elridor.terminal.model.element.local.FinishMarker;

import javax.microedition.khronos.opengles.GL10;

public class FinishEntity extends QuadEntity {
    private final FinishMarker finishMarker;


    public FinishEntity(FinishMarker finishMarker) {
        super("finish.png");
        this.finishMarker = finishMarker;
    }

    @Override
    protected boolean drawInternal(GL10 gl) {
        // apply transformations
        gl.glPushMatrix();
        gl.glTranslatef(finishMarker.getX()+0.5f, finishMarker.getY()+0.5f, 0);

        // draw
        super.drawInternal(gl);

        // reset transformations
        gl.glPopMatrix();

        return false;
    }
}
