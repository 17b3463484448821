/*
 * Builds the shared geometry of a unit square centred on the origin in the z 0 plane and uploads
 * it into three buffer objects. The holder class creates the single instance on the first
 * getInstance call. loadGeometry fills the ids that QuadEntity reads in its constructor, so it
 * must run before any quad is built.
 */
package com.elridor.terminal.entity;

import com.elridor.terminal.util.OpenGLUtil;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class QuadGeometry {

    /**
     * Package-visible so QuadEntity can pass the index count to glDrawElements.
     */
    static int INDEX_SIZE = 6;
    
    private static int VERTICES_SIZE = 12;
    private static int TEXTURE_SIZE = 8;

    private int verticesId;
    private int texturesId;
    private int indicesId;

    private QuadGeometry() {
        // singleton
    }
    
    public static QuadGeometry getInstance() {
        return SingletonHolder.INSTANCE;
    }
    
    public void loadGeometry(GL10 gl) {
        // vertices
        // Buffer for vertex-array
        FloatBuffer verticesBuffer = OpenGLUtil.createBuffer(new float[] {
            // X,Y,Z
                0.5f, 0.5f, 0.0f, // top right
                0.5f, -0.5f, 0.0f, // bottom right
                -0.5f, -0.5f, 0.0f, // bottom left
                -0.5f, 0.5f, 0.0f // top left
        });
        
        // texture
        FloatBuffer textureBuffer = OpenGLUtil.createBuffer(new float[] {
            // Mapping coordinates for the vertices
            1f, 1f, // top right
                1f, 0f, // bottom right
                0f, 0f, // bottom left
                0f, 1f // top left
        });
        
        // index
        byte indices[] = new byte[INDEX_SIZE];
        // Two triangles, top left, top right, bottom right and then bottom right, bottom left, top
        // left, both clockwise when seen from +z, which matches the GL_CW front face QuadEntity
        // sets.
        indices[0] = 3;  indices[1] = 0;  indices[2] = 1;
        indices[3] = 1;  indices[4] = 2;  indices[5] = 3;
        ByteBuffer indexBuffer = OpenGLUtil.createBuffer(indices);

        GL11 gl11 = (GL11) gl;
        
        int[] bufferId = new int[3];
        gl11.glGenBuffers(3, bufferId, 0);
        verticesId = bufferId[0];
        texturesId = bufferId[1];
        indicesId = bufferId[2];

        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, verticesId);
        // Sizes are in bytes: 12 floats of 4 bytes give 48, 8 floats give 32, and the 6 byte
        // indices give 6.
        gl11.glBufferData(GL11.GL_ARRAY_BUFFER, VERTICES_SIZE * 4, verticesBuffer, GL11.GL_STATIC_DRAW);
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, texturesId);
        gl11.glBufferData(GL11.GL_ARRAY_BUFFER, TEXTURE_SIZE * 4, textureBuffer, GL11.GL_DYNAMIC_DRAW);
        gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, indicesId);
        gl11.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, INDEX_SIZE, indexBuffer, GL11.GL_STATIC_DRAW);
    }

    public int getVerticesId() {
        return verticesId;
    }

    public int getIndicesId() {
        return indicesId;
    }

    public int getTexturesId() {
        return texturesId;
    }

    // inner type
    private static class SingletonHolder {
        private static final QuadGeometry INSTANCE = new QuadGeometry();
     }
}
