/*
 * Draws the board floor as one textured mesh held in GPU buffers. load asks GeometryFloorFactory
 * for vertex positions, texture coordinates and byte indices built from the board, uploads each
 * into its own buffer object and keeps the three buffer ids. drawInternal then binds those ids and
 * draws the indexed triangles. load must run before the first draw, since indices and the ids stay
 * unset until then.
 */
package com.elridor.terminal.entity;

import android.content.Context;

import com.elridor.terminal.model.board.Board;
import com.elridor.terminal.texture.TextureManager;
import com.elridor.terminal.util.GeometryFloorFactory;
import com.elridor.terminal.util.OpenGLUtil;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class FloorEntity extends AbstractEntity {

    /**
     * Z of every floor vertex; the quads drawn by the other entities also lie at z 0.0.
     */
    private static final float DEPTH = 0.0f;
    private ByteBuffer indexBuffer;
    private FloatBuffer textureBuffer;
    private FloatBuffer vertexBuffer;
    /**
     * Kept after upload because drawInternal takes the index count from its length.
     */
    private byte[] indices;
    private float[] texture;
    private float[] vertices;

    private final Board board;
    private int texturePointer;
    private int verticesId;
    private int texturesId;
    private int indicesId;
    
    public FloorEntity(Board board) {
        this.board = board;
    }

    @Override
    public boolean drawInternal(GL10 gl) {
        GL11 gl11 = (GL11) gl;
        
        gl11.glPushMatrix();
        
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
        // Depth writes are off while the floor draws, so tiles and markers drawn later at the same
        // z 0.0 are not rejected by the depth test against the floor; the mask is turned back on
        // after the draw.
        gl.glDepthMask(false);
        // Draw elements
        gl11.glDrawElements(GL10.GL_TRIANGLES, indices.length, GL10.GL_UNSIGNED_BYTE, 0);
        
        // Unbind used buffer
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
        gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
        gl11.glDisableClientState(GL11.GL_VERTEX_ARRAY);
        gl11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
        gl.glDepthMask(true);
        
        gl11.glPopMatrix();

        return false;
    }

    @Override
    public void load(final Context context, final GL10 gl) {
        TextureManager textureManager = TextureManager.getInstance();
        texturePointer = textureManager.getTexture(context, gl, "floor.png");
        
        // Create geometry
        vertices = GeometryFloorFactory.createMesh(board, DEPTH);
        vertexBuffer = OpenGLUtil.createBuffer(vertices);
        texture = GeometryFloorFactory.createTexCoords(board);
        textureBuffer = OpenGLUtil.createBuffer(texture);
        indices = GeometryFloorFactory.createIndices(board);
        indexBuffer = OpenGLUtil.createBuffer(indices);

        GL11 gl11 = (GL11) gl;
        
        int[] bufferId = new int[3];
        gl11.glGenBuffers(3, bufferId, 0);
        verticesId = bufferId[0];
        texturesId = bufferId[1];
        indicesId = bufferId[2];

        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, verticesId);
        // Sizes are in bytes, four per float, so 300 vertex floats become 1200 bytes; the index
        // buffer uses the length alone because each index is one byte.
        gl11.glBufferData(GL11.GL_ARRAY_BUFFER, vertices.length * 4, vertexBuffer, GL11.GL_STATIC_DRAW);
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, texturesId);
        gl11.glBufferData(GL11.GL_ARRAY_BUFFER, texture.length * 4, textureBuffer, GL11.GL_STATIC_DRAW);
        gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, indicesId);
        gl11.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, indices.length, indexBuffer, GL11.GL_STATIC_DRAW);
    }
}
