/*
 * Draws an ice field as a textured unit quad; the quad spans -0.5 to 0.5, so translating by the
 * field's cell plus 0.5 makes it cover exactly that cell.
 */
package com.elridor.terminal.entity;

import com.elridor.terminal.model.element.local.IceField;

import javax.microedition.khronos.opengles.GL10;

public class IceEntity extends QuadEntity {

    private final IceField iceField;

    public IceEntity(IceField iceField) {
        super("ice.png");
        this.iceField = iceField;
    }

    @Override
    protected boolean drawInternal(GL10 gl) {
        gl.glPushMatrix();
        
        gl.glTranslatef(iceField.getX() + 0.5f, iceField.getY() + 0.5f, 0.0f);
        super.drawInternal(gl);
        
        gl.glPopMatrix();
        return false;
    }
}
