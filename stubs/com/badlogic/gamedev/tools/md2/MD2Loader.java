package com.badlogic.gamedev.tools.md2;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stands in for the loader of the MD2 model library, which cannot be had. It reads the header,
 * texture coordinates, triangles and frames of an MD2 file (version 8); skins and GL commands are
 * not needed and are skipped.
 */
public class MD2Loader {
	/** "IDP2" read as a little-endian int. */
	private static final int MAGIC = 'I' | 'D' << 8 | 'P' << 16 | '2' << 24;

	public static MD2Mesh load(GL10 gl, InputStream in) throws IOException {
		ByteBuffer md2 = ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
		if (md2.getInt(0) != MAGIC || md2.getInt(4) != 8)
			throw new IOException("Not an MD2 version 8 file");
		float skinWidth = md2.getInt(8);
		float skinHeight = md2.getInt(12);
		int frameSize = md2.getInt(16);
		int vertexCount = md2.getInt(24);
		int cornerCount = md2.getInt(32) * 3;
		int texCoordOffset = md2.getInt(48);
		int triangleOffset = md2.getInt(52);
		int frameOffset = md2.getInt(56);

		// A triangle is three vertex indices followed by three texture coordinate indices.
		float[] texCoords = new float[cornerCount * 2];
		for (int corner = 0; corner < cornerCount; corner++) {
			int st = texCoordOffset + (md2.getShort(triangleOffset + corner / 3 * 12 + 6 + corner % 3 * 2) & 0xffff) * 4;
			texCoords[corner * 2] = md2.getShort(st) / skinWidth;
			texCoords[corner * 2 + 1] = md2.getShort(st + 2) / skinHeight;
		}

		// A frame is scale[3], translate[3], name[16], then x, y, z and a normal index per vertex,
		// each one unsigned byte.
		float[][] frames = new float[md2.getInt(40)][cornerCount * 3];
		float[] positions = new float[vertexCount * 3];
		for (int frame = 0; frame < frames.length; frame++) {
			int start = frameOffset + frame * frameSize;
			for (int i = 0; i < positions.length; i++) {
				int axis = i % 3;
				positions[i] = (md2.get(start + 40 + i / 3 * 4 + axis) & 0xff) * md2.getFloat(start + axis * 4) + md2.getFloat(start + 12 + axis * 4);
			}
			for (int corner = 0; corner < cornerCount; corner++) {
				int vertex = md2.getShort(triangleOffset + corner / 3 * 12 + corner % 3 * 2) & 0xffff;
				System.arraycopy(positions, vertex * 3, frames[frame], corner * 3, 3);
			}
		}
		return new MD2Mesh(gl, frames, texCoords);
	}
}
