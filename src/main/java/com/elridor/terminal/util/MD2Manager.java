/*
 * Caches MD2 meshes in one shared instance, keyed by raw resource id: the first get for an id
 * loads the mesh with the GL context and later gets return the stored mesh. The instance is built
 * lazily through a holder class.
 */
package com.elridor.terminal.util;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.badlogic.gamedev.tools.md2.MD2Loader;
import com.badlogic.gamedev.tools.md2.MD2Mesh;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class MD2Manager {
	private final SparseArray<MD2Mesh> meshes;

	private MD2Manager() {
		meshes = new SparseArray<MD2Mesh>();
	}

	public static MD2Manager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public synchronized MD2Mesh get(Context context, GL10 gl, int md2Resource) {
		// A negative index means no mesh is stored for this id yet.
		if (meshes.indexOfKey(md2Resource) < 0) {
			try (InputStream in = context.getResources().openRawResource(md2Resource)) {
				MD2Mesh mesh = MD2Loader.load(gl, in);
				meshes.put(md2Resource, mesh);
			} catch (Exception ex) {
				// On failure nothing is stored, so get returns null and the next call tries to
				// load again.
				Log.e(getClass().getName(), "Could not load MD2 resource for " + context.getResources().getResourceName(md2Resource), ex);
			}
		}
		return meshes.get(md2Resource);
	}

	public void clearMD2Models() {
		// Drops every cached mesh; the next get for any id reads its resource again.
		meshes.clear();
	}

	private static class SingletonHolder {
		private static final MD2Manager INSTANCE = new MD2Manager();
	}
}
