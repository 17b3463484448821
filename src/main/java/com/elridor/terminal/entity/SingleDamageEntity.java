/*
 * Draws a single-damage element as an MD2 model played by its own MD2Instance; in load the mesh
 * comes from MD2Manager and the texture from TextureManager. Each draw advances the instance by
 * the real time since the previous draw.
 */
package com.elridor.terminal.entity;

import android.content.Context;

import com.badlogic.gamedev.tools.md2.MD2Instance;
import com.badlogic.gamedev.tools.md2.MD2Mesh;
import com.elridor.terminal.R;
import com.elridor.terminal.model.element.local.SingleDamage;
import com.elridor.terminal.texture.TextureManager;
import com.elridor.terminal.util.MD2Manager;

import javax.microedition.khronos.opengles.GL10;

public class SingleDamageEntity extends AbstractEntity {

    private final SingleDamage singleDamage;

    private MD2Instance instance;
    private int texturePointer;
    private long lastFrameStart;

    public SingleDamageEntity(final SingleDamage singleDamage) {
        this.singleDamage = singleDamage;
    }
    
    @Override
    public void load(final Context context, final GL10 gl) {
        MD2Mesh md2Mesh = MD2Manager.getInstance().get(context, gl, R.raw.single_damage);
        instance = new MD2Instance(md2Mesh, 0.2f);
        // A range from frame 0 to frame 0, so a single frame.
        instance.setFrameRange(0, 0);
        // The first draw then steps by the time since loading.
        lastFrameStart = System.nanoTime();
        
        TextureManager textureManager = TextureManager.getInstance();
        texturePointer = textureManager.getTexture(context, gl, "single_damage.png");
    }

    @Override
    protected boolean drawInternal(GL10 gl) {
        gl.glPushMatrix();
        gl.glDisable(GL10.GL_CULL_FACE);
        
        // Unlike the quad entities, no 0.5 is added, so the model sits at the cell's corner
        // coordinate, shifted down by one on y.
        gl.glTranslatef(singleDamage.getX(), singleDamage.getY()-1.0f, 0.0f);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texturePointer);
        
        long currentFrameStart = System.nanoTime();
        // Nanoseconds to seconds: a gap of 16,000,000 ns gives 0.016.
        float deltaTime = (currentFrameStart - lastFrameStart) / 1000000000.0f;
        lastFrameStart = currentFrameStart;
        instance.render(deltaTime);
        
        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glPopMatrix();
        return true;
    }
}
