package com.elridor.terminal.entity;

import android.content.Context;

import com.elridor.terminal.model.board.Field;
import com.elridor.terminal.texture.TextureManager;
import com.elridor.terminal.util.GeometryWallFactory;
import com.elridor.terminal.util.OpenGLUtil;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * An {@link com.elridor.terminal.Entity} representing a part of the {@link WallsEntity}.
 * 
 */
public class WallsPartEntity extends AbstractEntity {
	/**
	 * This array is shared with the owning WallsEntity and its other parts.
	 */
	private final Field[][] fields;

	private byte[] indices;
	private float[] texture;
	private float[] vertices;

	private ByteBuffer indexBuffer;
	private FloatBuffer textureBuffer;
	private FloatBuffer vertexBuffer;

	private int indicesId;
	private int texturesId;
	private int texturePointer;
	private int verticesId;

	/**
	 * Creates a new {@link WallsPartEntity} for the given {@link Field} array.
	 * 
	 * @param fields
	 *            Array of {@link Field}s.
	 */
	public WallsPartEntity(final Field[][] fields) {
		this.fields = fields;
	}

	@Override
	public boolean drawInternal(final GL10 gl) {
		// Buffer objects need GL11; on a context that is only GL10 this cast throws
		// ClassCastException.
		final GL11 gl11 = (GL11) gl;
		// Set face rotation.
		gl11.glPushMatrix();
		// glPopMatrix restores only the matrix, so the front face stays clockwise after this
		// method returns.
		gl11.glFrontFace(GL11.GL_CW);

		// Bind the wall texture.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texturePointer);

		// Bind the vertex and texture coordinate buffers.
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, verticesId);
		// With a buffer bound, the last argument is a byte offset into it; stride 0 means tightly
		// packed triples.
		gl11.glVertexPointer(3, GL10.GL_FLOAT, 0, 0);

		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, texturesId);
		gl11.glTexCoordPointer(2, GL10.GL_FLOAT, 0, 0);

		// The element buffer must stay bound until glDrawElements, which reads indices from offset
		// 0.
		gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, indicesId);

		// Enabling the states.
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		// Actually rendering the wall.
		gl11.glDrawElements(GL10.GL_TRIANGLES, indices.length, GL10.GL_UNSIGNED_BYTE, 0);

		// Restore the previous buffer bindings and client states.
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);

		gl11.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl11.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl11.glPopMatrix();
		return false;
	}

	/**
	 * Loads the vertices and texture of the part entity.
	 * 
	 * @param context
	 *            Android's application context.
	 * @param gl
	 *            GL10 reference.
	 */
	public void loadInternal(final Context context, final GL10 gl) {
		texturePointer = TextureManager.getInstance().getTexture(context, gl, "wall.png");
		final GeometryWallFactory factory = new GeometryWallFactory(fields);
		vertices = factory.getVertices();
		vertexBuffer = OpenGLUtil.createBuffer(vertices);
		// Indices are uploaded and drawn as unsigned bytes, so one part can address at most 256
		// vertices.
		indices = factory.getIndices();
		indexBuffer = OpenGLUtil.createBuffer(indices);
		texture = factory.getTextures();
		textureBuffer = OpenGLUtil.createBuffer(texture);

		final GL11 gl11 = (GL11) gl;
		// One buffer name each for vertices, texture coordinates and indices, in that order.
		final int[] buffers = new int[3];
		gl11.glGenBuffers(3, buffers, 0);
		verticesId = buffers[0];
		texturesId = buffers[1];
		indicesId = buffers[2];
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, verticesId);
		// The size is in bytes at four per float; for example, 12 floats give 48 bytes.
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, vertices.length * 4, vertexBuffer, GL11.GL_STATIC_DRAW);
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, texturesId);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, texture.length * 4, textureBuffer, GL11.GL_STATIC_DRAW);
		gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, indicesId);
		// Indices are single bytes, so their count is already the byte size.
		gl11.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, indices.length, indexBuffer, GL11.GL_STATIC_DRAW);
	}
}
