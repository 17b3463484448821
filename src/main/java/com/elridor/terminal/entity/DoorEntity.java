/*
 * Renders a door from an MD2 model. load creates a non-looping controller, sets the resting frame
 * for the door's current state and loads the texture. Each draw checks the door's last state
 * change. A new change plays the opening or closing frames once, and the door then rests on the
 * last frame of that range.
 */
package com.elridor.terminal.entity;

import android.content.Context;

import com.elridor.terminal.R;
import com.elridor.terminal.model.element.local.Door;
import com.elridor.terminal.texture.TextureManager;
import com.elridor.terminal.util.MD2Controller;

import javax.microedition.khronos.opengles.GL10;

public class DoorEntity extends AbstractEntity {
    private final Door door;
    private MD2Controller md2Controller;
    private long animStart;
    private int texturePointer;

    public DoorEntity(Door door) {
        this.door = door;
    }

    @Override
    public void load(Context context, GL10 gl) {
        md2Controller = new MD2Controller(context, gl, R.raw.door);
        md2Controller.setLoopAnimation(false);
        setAnimationDefaults();
        texturePointer = TextureManager.getInstance().getTexture(context, gl, "door.jpg");
        // Starting the clock at load means state changes stamped before loading are not animated;
        // the door simply rests in its current state.
        this.animStart = System.currentTimeMillis();
        setAnimationDefaults();
    }

    @Override
    protected boolean drawInternal(GL10 gl) {
        long curTime = System.currentTimeMillis();
        // Fires once per change: the change must be in the past and newer than the last one
        // handled. Example: with animStart 500, a change at 1000 and now 1001, the animation
        // plays; on the next frame animStart is 1000 and nothing restarts.
        if(door.getLastStateChange() < curTime && animStart < door.getLastStateChange()) {
            animStart = door.getLastStateChange();
            if(door.isOpen()) {
                // Frames 0–19 play when opening and 20–39 when closing.
                md2Controller.setFrameRange(0, 19);
            } else {
                md2Controller.setFrameRange(20, 39);
            }
            setAnimationDefaults();
        }
        
        gl.glPushMatrix();
        // Culling is off only while the model renders and is turned back on before returning.
        gl.glDisable(GL10.GL_CULL_FACE);
        gl.glTranslatef(door.getX() + 0.5f, door.getY() + 0.5f, 0);
        gl.glRotatef(door.getOrientation().getAngle(), 0, 0, -1f);
        gl.glScalef(1.01f, 1.01f, 1.01f);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texturePointer);
        md2Controller.render();
        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glPopMatrix();
        return false;
    }

    /**
     * Open uses frame 19 and closed uses frame 39, the last frame of each range above.
     */
    private void setAnimationDefaults(){
        if(door.isOpen())
            md2Controller.setDefault(19, 19);
        else
            md2Controller.setDefault(39, 39);
    }
}
