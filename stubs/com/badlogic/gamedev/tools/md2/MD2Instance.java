package com.badlogic.gamedev.tools.md2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stands in for the animated model instance of the MD2 model library, which cannot be had. It
 * plays a range of key frames, blending between neighbours, and draws with the bound texture. A
 * range that does not loop is played once, then the default range (frame 0 until set) is shown.
 */
public class MD2Instance {
	private final MD2Mesh mesh;
	/** The blended corners of the frame being drawn. */
	private final FloatBuffer vertices;
	private float frameDuration;
	private boolean loopAnimation = true;
	private int start;
	private int end;
	private int defaultStart;
	private int defaultEnd;
	/** Frames played since the range began; the fraction blends two key frames. */
	private float position;

	public MD2Instance(MD2Mesh mesh, float secondsPerFrame) {
		this.mesh = mesh;
		frameDuration = secondsPerFrame;
		vertices = ByteBuffer.allocateDirect(mesh.frames[0].length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	public void setFrameRange(int start, int end) {
		this.start = start;
		this.end = end;
		position = 0;
	}

	public void setDefault(int start, int end) {
		defaultStart = start;
		defaultEnd = end;
	}

	public void setLoopAnimation(boolean loopAnimation) {
		this.loopAnimation = loopAnimation;
	}

	public void setFrameDuration(float frameDuration) {
		this.frameDuration = frameDuration;
	}

	public void render(float deltaSeconds) {
		position += deltaSeconds / frameDuration;
		if (!loopAnimation && position >= end - start) {
			// Played once: the model rests on the default range, which is taken up again each time
			// it ends, so a later setDefault shows at once when the default is a single frame.
			setFrameRange(defaultStart, defaultEnd);
		}
		position = end > start ? position % (end - start) : 0;
		int frame = start + (int) position;
		float blend = position - (int) position;
		float[] from = mesh.frames[frame];
		float[] to = mesh.frames[frame < end ? frame + 1 : frame];
		for (int i = 0; i < from.length; i++)
			vertices.put(i, from[i] + (to[i] - from[i]) * blend);

		GL10 gl = mesh.gl;
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mesh.texCoords);
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, from.length / 3);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
}
