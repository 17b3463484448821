/*
 * Hands out cached quads that each show one digit or a colon from a shared numbers texture. load
 * fetches that texture and uploads eleven texture-coordinate buffers, one per glyph. getEntity
 * builds, on the first request for an id, a QuadEntity using that glyph's buffer and the shared
 * texture, and caches it by id. load must run before getEntity, because an entity keeps the buffer
 * id and texture pointer it was given when built.
 */
package com.elridor.terminal.entity;

import android.content.Context;
import android.util.SparseArray;

import com.elridor.terminal.texture.TextureManager;
import com.elridor.terminal.util.OpenGLUtil;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class NumbersManager {

    private static NumbersManager instance;
    
    private final int textureIds[] = new int[11];
    
    private final SparseArray<QuadEntity> entities = new SparseArray<QuadEntity>();

    private int texturePointer;
    
    private NumbersManager() {
        // singleton
    }
    
    public static NumbersManager getInstance() {
        if (instance == null) {
            instance = new NumbersManager();
        }
        return instance;
    } 

    public void load(Context context, GL10 gl) {
        TextureManager textureManager = TextureManager.getInstance();
        texturePointer = textureManager.getTexture(context, gl, "numbers.png");
        initializeBuffers(gl);
    }

    private void initializeBuffers(GL10 gl) {
        GL11 gl11 = (GL11) gl;
        gl11.glGenBuffers(11, textureIds, 0);
        for (int i = 0; i < 11; i++) {
            // Glyph i sits in a grid of 0.25-sized cells, in column i % 4 and row i / 4 counted
            // from the top; for i = 5 that is u 0.25 to 0.5 and v 0.5 to 0.75.
            float[] textureBuffer = new float[] {
                    // Mapping coordinates for the texture
                    (i % 4) * 0.25f + 0.25f, 1.0f - (i / 4) * 0.25f, // top right
                    (i % 4) * 0.25f + 0.25f, 0.75f - (i / 4) * 0.25f, // bottom right
                    (i % 4) * 0.25f + 0.0f, 0.75f - (i / 4) * 0.25f, // bottom left
                    (i % 4) * 0.25f + 0.0f, 1.0f - (i / 4) * 0.25f // top left
            };
            
            FloatBuffer texture = OpenGLUtil.createBuffer(textureBuffer);
            gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, textureIds[i]);
            gl11.glBufferData(GL11.GL_ARRAY_BUFFER, textureBuffer.length * 4, texture, GL11.GL_DYNAMIC_DRAW);
        }
    }

    private int getTextureIdForNumber(int number) {
        // Digits 1 to 9 map to glyphs 0 to 8 and 0 maps to glyph 9, so 7 uses buffer 6.
        if (number == 0) {
            return textureIds[9];
        }
        return textureIds[number - 1];
    }

    private int getTextureIdForColon() {
        return textureIds[10];
    }
    
    public QuadEntity getEntity(int id) {
        QuadEntity result = entities.get(id);
        if (result == null) {
            // Any id of 10 or more gets the colon glyph.
            if (id < 10) {
                result = new QuadEntity("numbers.png", getTextureIdForNumber(id));
            } else {
                result = new QuadEntity("numbers.png", getTextureIdForColon());
            }
            result.setTexturePointer(texturePointer);
            entities.put(id, result);
        }
        return result;
    }
}
