/*
 * Helpers for fixed-function GL10: copying Java arrays into direct, native-order buffers that GL
 * pointer calls can read, and a gluLookAt that multiplies the current matrix by a view transform.
 * gluLookAt fills one static scratch array shared by all calls before passing it to glMultMatrixf.
 */
package com.elridor.terminal.util;

import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class OpenGLUtil {
	/**
	 * Only the first 16 entries are written and read, one 4x4 matrix.
	 */
	private static float[] scratch = new float[32];

	public static FloatBuffer createBuffer(float[] vertices) {
		// Four bytes per float; for example 9 floats need 36 bytes.
		ByteBuffer byteBuf = ByteBuffer.allocateDirect(vertices.length * 4);
		// GL reads raw memory, so the bytes must use the platform's own order.
		byteBuf.order(ByteOrder.nativeOrder());
		FloatBuffer vertexBuffer = byteBuf.asFloatBuffer();
		vertexBuffer.put(vertices);
		// put leaves the position at the end; rewinding makes reads start at the first value.
		vertexBuffer.position(0);
		return vertexBuffer;
	}

	public static ByteBuffer createBuffer(byte[] vertices) {
		ByteBuffer byteBuf = ByteBuffer.allocateDirect(vertices.length);
		byteBuf.order(ByteOrder.nativeOrder());
		byteBuf.put(vertices);
		byteBuf.position(0);
		return byteBuf;
	}

	public static IntBuffer createBuffer(int[] vertices) {
		ByteBuffer byteBuf = ByteBuffer.allocateDirect(vertices.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		IntBuffer vertexBuffer = byteBuf.asIntBuffer();
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);
		return vertexBuffer;
	}

	public static void gluLookAt(GL10 gl, float eyeX, float eyeY, float eyeZ, float centerX, float centerY, float centerZ,
			float upX, float upY, float upZ) {
		// See the OpenGL GLUT documentation for gluLookAt for a description
		// of the algorithm. We implement it in a straightforward way:

		float fx = centerX - eyeX;
		float fy = centerY - eyeY;
		float fz = centerZ - eyeZ;

		// Normalize f
		float temp = 1.0f / Matrix.length(fx, fy, fz);
		// Eye and center must differ: a zero length makes temp infinite and the results NaN. The
		// same holds below if up is parallel to f.
		fx *= temp;
		fy *= temp;
		fz *= temp;

		// compute s = f x up (x means "cross product")

		float sx = fy * upZ - fz * upY;
		float sy = fz * upX - fx * upZ;
		float sz = fx * upY - fy * upX;

		// and normalize s

		temp = 1.0f / Matrix.length(sx, sy, sz);
		sx *= temp;
		sy *= temp;
		sz *= temp;

		// compute u = s x f

		float ux = sy * fz - sz * fy;
		float uy = sz * fx - sx * fz;
		float uz = sx * fy - sy * fx;

		// Column-major storage: indices 0, 4 and 8 form the first row, so the rows are s, u and
		// -f.
		scratch[0] = sx;
		scratch[1] = ux;
		scratch[2] = -fx;
		scratch[3] = 0.0f;

		scratch[4] = sy;
		scratch[5] = uy;
		scratch[6] = -fy;
		scratch[7] = 0.0f;

		scratch[8] = sz;
		scratch[9] = uz;
		scratch[10] = -fz;
		scratch[11] = 0.0f;

		scratch[12] = 0.0f;
		scratch[13] = 0.0f;
		scratch[14] = 0.0f;
		scratch[15] = 1.0f;

		gl.glMultMatrixf(scratch, 0);
		// Applied after the rotation, this moves the eye to the origin.
		gl.glTranslatef(-eyeX, -eyeY, -eyeZ);
	}
}
