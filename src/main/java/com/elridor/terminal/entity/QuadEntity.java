/*
 * Draws a unit square with one texture, taking the vertex, index and, by default,
 * texture-coordinate buffer ids from the QuadGeometry singleton when the entity is built. A caller
 * can pass its own texture-coordinate buffer id to show part of a texture, as NumbersManager does
 * for glyphs. The texture comes either from load, by resource name, or from setTexturePointer.
 * drawInternal sets no transform, so callers translate, rotate or scale before calling it.
 */
package com.elridor.terminal.entity;

import android.content.Context;

import com.elridor.terminal.texture.TextureManager;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class QuadEntity extends AbstractEntity {

    private final String textureResource;
  
    private final int verticesId;
    private final int texturesId;
    private final int indicesId;
    private int texturePointer;
    
    public QuadEntity() {
        this(null);
    }

    public QuadEntity(String textureResource) {
        this(textureResource, QuadGeometry.getInstance().getTexturesId());
    }

    /**
     * The ids are copied here, so QuadGeometry.loadGeometry must have run before any QuadEntity is
     * built, or the quad keeps the ids' default of 0.
     */
    public QuadEntity(String textureResource, int texturesId) {
        this.textureResource = textureResource;
        this.texturesId = texturesId;
        indicesId = QuadGeometry.getInstance().getIndicesId();
        verticesId = QuadGeometry.getInstance().getVerticesId();
    }
    
    @Override
    public void load(Context context, GL10 gl) {
        super.load(context, gl);
        TextureManager textureManager = TextureManager.getInstance();
        texturePointer = textureManager.getTexture(context, gl, textureResource);
    }

    /**
     * Lets a shared texture be used without calling load; NumbersManager relies on this.
     */
    public void setTexturePointer(int texturePointer) {
        this.texturePointer = texturePointer;
    }

    @Override
    protected boolean drawInternal(GL10 gl) {
        GL11 gl11 = (GL11) gl;
        
        // Setup according to the winding order of texture and vertices
        gl11.glFrontFace(GL11.GL_CW);

        // Define the texture to be used for all elements to be drawn
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texturePointer);

        // Define the vertices buffer to use
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, verticesId);
        gl11.glVertexPointer(3, GL10.GL_FLOAT, 0, 0);
        // Define the texture buffer to use
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, texturesId);
        gl11.glTexCoordPointer(2, GL10.GL_FLOAT, 0, 0);
        // Define the index buffer to use
        gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, indicesId);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        // Draw elements
        gl11.glDrawElements(GL10.GL_TRIANGLES, QuadGeometry.INDEX_SIZE, GL10.GL_UNSIGNED_BYTE, 0);
        
        // Unbind used buffer
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
        gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
        gl11.glDisableClientState(GL11.GL_VERTEX_ARRAY);
        gl11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
        
        return false;
    }
}
