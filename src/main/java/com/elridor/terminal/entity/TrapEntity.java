/*
 * Draws a trap as one of two textured quads, centred on the trap's cell and chosen on each draw by
 * whether the trap is activated. Both quads are loaded in load, so a change of state needs no
 * loading while drawing.
 */
package com.elridor.terminal.entity;

import android.content.Context;

import com.elridor.terminal.model.element.local.Trap;

import javax.microedition.khronos.opengles.GL10;

public class TrapEntity extends AbstractEntity {

    private final Trap trap;
    private final QuadEntity quadEntityTrapOff = new QuadEntity("trap_off.png");
    private final QuadEntity quadEntityTrapOn = new QuadEntity("trap_on.png");

    public TrapEntity(Trap trap) {
        this.trap = trap;
    }

    @Override
    public void load(final Context context, final GL10 gl) {
        quadEntityTrapOff.load(context, gl);
        quadEntityTrapOn.load(context, gl);
    }

    @Override
    protected boolean drawInternal(GL10 gl) {
        gl.glPushMatrix();
        
        gl.glTranslatef(trap.getX() + 0.5f, trap.getY() + 0.5f, 0.0f);
        
        if (trap.isActivated()) {
            quadEntityTrapOn.drawInternal(gl);
        } else {
            quadEntityTrapOff.drawInternal(gl);
        }
        
        gl.glPopMatrix();
        return false;
    }
}
