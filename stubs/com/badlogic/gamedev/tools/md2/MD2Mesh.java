package com.badlogic.gamedev.tools.md2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stands in for the mesh of the MD2 model library, which cannot be had: the key frames of one MD2
 * model with three corners per triangle, and the GL it was loaded with, since
 * {@link MD2Instance#render(float)} gets none.
 */
public class MD2Mesh {
	final GL10 gl;
	/** Per key frame the x, y, z of every triangle corner, in triangle order. */
	final float[][] frames;
	/** The s, t of every triangle corner, in the same order. */
	final FloatBuffer texCoords;

	MD2Mesh(GL10 gl, float[][] frames, float[] texCoords) {
		this.gl = gl;
		this.frames = frames;
		this.texCoords = ByteBuffer.allocateDirect(texCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		this.texCoords.put(texCoords).position(0);
	}
}
