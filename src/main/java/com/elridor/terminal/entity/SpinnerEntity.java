/*
 * Draws a spinner as a quad centred on its cell; a counter-clockwise spinner is mirrored on x,
 * which reverses the winding, so culling is off during the draw.
 */
package com.elridor.terminal.entity;

import com.elridor.terminal.model.board.Rotation;
import com.elridor.terminal.model.element.local.Spinner;

import javax.microedition.khronos.opengles.GL10;

public class SpinnerEntity extends QuadEntity {

    private final Spinner spinner;

    public SpinnerEntity(Spinner spinner) {
        super("spinner.png");
        this.spinner = spinner;
    }

    @Override
    protected boolean drawInternal(GL10 gl) {
        gl.glPushMatrix();
        gl.glDisable(GL10.GL_CULL_FACE);
        
        gl.glTranslatef(spinner.getX() + 0.5f, spinner.getY() + 0.5f, 0.0f);
        
        // Any rotation other than CCW shows the texture unmirrored.
        if (Rotation.CCW.equals(spinner.getRotation())) {
            gl.glScalef(-1.0f, 1.0f, 1.0f);
        }
        
        super.drawInternal(gl);
        
        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glPopMatrix();
        return false;
    }
}
