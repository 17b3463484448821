/*
 * Draws one unit quad centred on the origin from three GL11 buffer objects created in load: static
 * vertices, static indices, and texture coordinates in dynamic storage. Each edge setter rewrites
 * two coordinates in the client-side textureBuffer and uploads all eight floats again. A caller
 * can thus show any rectangle of the texture without rebuilding the buffers. The setters need load
 * to have run first and a current GL context.
 */
package com.elridor.terminal.entity;

import android.content.Context;

import com.elridor.terminal.texture.TextureManager;
import com.elridor.terminal.util.OpenGLUtil;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * This class can be used to draw an modifiable square. Textures will be split into texture atlas which can be changed.
 */
public class DynamicTextureQuadEntity extends AbstractEntity {

    private static final int INDEX_SIZE = 6; // number of indices to draw quad
    private final String textureResource;
    private int verticesId;
    private int texturesId;
    private int indicesId;
    private FloatBuffer textureBuffer;
    private int texturePointer;
    /**
     * Eight floats, two per vertex for four vertices, at 4 bytes each.
     */
    private static final int TEXTURE_COORDS_SIZE_IN_BYTES = 32;

    public DynamicTextureQuadEntity(String name) {
        this.textureResource = name;
    }

    @Override
    public void load(Context context, GL10 gl) {
        float[] vertices = new float[] {
            +0.5f, +0.5f, 0f,
            +0.5f, -0.5f, 0f,
            -0.5f, -0.5f, 0f,
            -0.5f, +0.5f, 0f
        };
        FloatBuffer vertexBuffer = OpenGLUtil.createBuffer(vertices);
        
        // Pairs follow vertex order: floats 0–1 belong to top-right, 2–3 to bottom-right, 4–5 to
        // bottom-left and 6–7 to top-left. The edge setters rely on this layout.
        float[] textures = new float[] {
            0.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0,
            1, 1.0f
        };
        textureBuffer = OpenGLUtil.createBuffer(textures);
        
        // The triangles 3,0,1 and 1,2,3 (top-left, top-right, bottom-right, then bottom-right,
        // bottom-left, top-left) cover the quad with clockwise winding.
        byte[] indices = new byte[INDEX_SIZE];
        indices[0] = 3;
        indices[1] = 0;
        indices[2] = 1;
        indices[3] = 1;
        indices[4] = 2;
        indices[5] = 3;
        ByteBuffer indicesBuffer = OpenGLUtil.createBuffer(indices);
        
        GL11 gl11 = (GL11) gl;
        int[] ids = new int[3];
        gl11.glGenBuffers(3, ids, 0);
        verticesId = ids[0];
        texturesId = ids[1];
        indicesId = ids[2];
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, verticesId);
        // Size in bytes: 12 floats times 4 gives 48.
        gl11.glBufferData(GL11.GL_ARRAY_BUFFER, vertices.length * 4, vertexBuffer, GL11.GL_STATIC_DRAW);
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, texturesId);
        // Dynamic usage, because the edge setters replace this data after load.
        gl11.glBufferData(GL11.GL_ARRAY_BUFFER, TEXTURE_COORDS_SIZE_IN_BYTES, textureBuffer, GL11.GL_DYNAMIC_DRAW);
        gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, indicesId);
        // Each index is one byte, so 6 indices take 6 bytes, matching GL_UNSIGNED_BYTE in
        // drawInternal.
        gl11.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, INDEX_SIZE, indicesBuffer, GL11.GL_STATIC_DRAW);
        
        texturePointer = TextureManager.getInstance().getTexture(context, gl, textureResource);
    }

    @Override
    protected boolean drawInternal(GL10 gl) {
        GL11 gl11 = (GL11) gl;
        // Front faces are declared clockwise to match the index winding, so face culling keeps the
        // quad.
        gl11.glFrontFace(GL11.GL_CW);

        gl.glBindTexture(GL10.GL_TEXTURE_2D, texturePointer);

        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, verticesId);
        // With a buffer object bound, 0 is an offset into that buffer, not a client array pointer.
        gl11.glVertexPointer(3, GL11.GL_FLOAT, 0, 0);
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, texturesId);
        gl11.glTexCoordPointer(2, GL11.GL_FLOAT, 0, 0);
        gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, indicesId);
        
        
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
        gl11.glDrawElements(GL11.GL_TRIANGLES, INDEX_SIZE, GL11.GL_UNSIGNED_BYTE, 0);
        // Unbinding afterwards means later client-array draws do not read from these buffers.
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
        gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
        return false;
    }
    
    private void updateVideoMemory(GL11 gl) {
        gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, texturesId);
        // Uploads all 32 bytes from offset 0, replacing the whole coordinate buffer on the GPU.
        gl.glBufferSubData(GL11.GL_ARRAY_BUFFER, 0, TEXTURE_COORDS_SIZE_IN_BYTES, textureBuffer);
    }
    
    public void setLeftCoords(GL11 gl, float s) {
        // Left edge: the s values of bottom-left (float 4) and top-left (float 6).
        textureBuffer.put(6, s);
        textureBuffer.put(4, s);
        updateVideoMemory(gl);
    }
    
    public void setRightCoords(GL11 gl, float s) {
        // Right edge: the s values of top-right (float 0) and bottom-right (float 2).
        textureBuffer.put(0, s);
        textureBuffer.put(2, s);
        updateVideoMemory(gl);
    }
    
    public void setTopCoords(GL11 gl, float t) {
        // Top edge: the t values of top-right (float 1) and top-left (float 7).
        textureBuffer.put(1, t);
        textureBuffer.put(7, t);
        updateVideoMemory(gl);
    }
    
    public void setBottomCoords(GL11 gl, float t) {
        // Bottom edge: the t values of bottom-right (float 3) and bottom-left (float 5).
        textureBuffer.put(5, t);
        textureBuffer.put(3, t);
        updateVideoMemory(gl);
    }
    
    FloatBuffer getTextureBuffer(){
        // Writes through the returned buffer reach the GPU only at the next setter call.
        return textureBuffer;
    }
}
