/*
 * Draws the start marker as a quad centred on its cell, with colour alpha 0.5.
 */
package com.elridor.terminal.entity;

import com.elridor.terminal.model.element.local.StartMarker;

import javax.microedition.khronos.opengles.GL10;

public class StartMarkerEntity extends QuadEntity {

    private final StartMarker startMarker;

    public StartMarkerEntity(StartMarker startMarker) {
        super("start.png");
        this.startMarker = startMarker;
    }

    @Override
    protected boolean drawInternal(GL10 gl) {
        gl.glPushMatrix();
        
        gl.glColor4f(1.0f, 1.0f, 1.0f, 0.5f);
        
        gl.glTranslatef(startMarker.getX() + 0.5f, startMarker.getY() + 0.5f, 0.0f);
        super.drawInternal(gl);
        
        // The current colour is global GL state, so it is reset to opaque white or later draws
        // would keep alpha 0.5.
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        
        gl.glPopMatrix();
        return false;
    }
}
