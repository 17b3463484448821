/*
 * Turns an image asset into a GL texture: the bitmap is decoded, its ARGB pixels are repacked
 * bottom-up into an RGBA byte buffer and uploaded with linear filtering, and the texture name is
 * cached by asset name. resetManager must run when the GL context is recreated, before getTexture
 * is used again.
 */
package com.elridor.terminal.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elridor.terminal.model.TerminalException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Singleton that loads each texture once from assets/textures and hands out its GL name; later
 * requests for the same name get the cached one. Must be used on the GL thread.
 */
public class TextureManager {
	private static final String TEXTURES_PATH = "textures/";

	private static TextureManager instance;

	/**
	 * Maps asset names to GL texture names; the entries live until resetManager.
	 */
	private final Map<String, Integer> textures = new HashMap<String, Integer>();

	private TextureManager() {
		// singleton
	}

	public static TextureManager getInstance() {
		if (instance == null) {
			instance = new TextureManager();
		}
		return instance;
	}

	public int getTexture(Context context, GL10 gl, String assetName) {
		Integer texture = textures.get(assetName);
		if (texture == null) {
			texture = loadTexture(context, gl, assetName);
			// A failed load throws before this put, so nothing is cached for that name and the
			// next call tries again.
			textures.put(assetName, texture);
		}
		return texture;
	}

	/**
	 * Forgets every texture, for a new GL context in which the old names are no longer valid.
	 */
	public void resetManager() {
		textures.clear();
	}

	private int loadTexture(Context context, GL10 gl, String assetName) {
		Bitmap bitmap;
		try (InputStream in = context.getAssets().open(TEXTURES_PATH + assetName)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			throw new TerminalException("The texture asset " + assetName + " could not be read.");
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// One ARGB int per pixel, filled row by row from the image's top with a stride of width.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		// The pixels are copied out, so the bitmap is released before the upload.
		bitmap.recycle();

		// GL takes the first row for t = 0. The rows go in bottom-up as RGBA bytes, so the image's
		// top row lands at t = 1, where QuadEntity and NumbersManager expect it.
		ByteBuffer buffer = ByteBuffer.allocateDirect(pixels.length * 4);
		for (int row = height - 1; row >= 0; row--) {
			for (int column = 0; column < width; column++) {
				int argb = pixels[row * width + column];
				// Example: 0x80FF0000 becomes the bytes FF 00 00 80, red, green, blue, then alpha;
				// the unsigned shift brings alpha down from the top byte.
				buffer.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb).put((byte) (argb >>> 24));
			}
		}
		// Rewinds the buffer so glTexImage2D reads from the first byte.
		buffer.position(0);

		int[] names = new int[1];
		gl.glGenTextures(1, names, 0);
		// Binding first makes the parameters and the image below apply to the new name.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, names[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, width, height, 0, GL10.GL_RGBA,
				GL10.GL_UNSIGNED_BYTE, buffer);
		return names[0];
	}
}
