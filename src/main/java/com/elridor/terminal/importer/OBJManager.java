/*
 * Keeps imported OBJ models keyed by their raw resource id in one shared instance. load clears the
 * map and then imports the card model with its texture, so getModel returns null for any id until
 * load has run.
 */
package com.elridor.terminal.importer;

import android.content.Context;
import android.util.SparseArray;

import com.elridor.terminal.R;
import com.elridor.terminal.texture.TextureManager;

import javax.microedition.khronos.opengles.GL10;

public class OBJManager
{
	private final SparseArray<OBJModel> objModels;

	private OBJManager()
	{
		objModels = new SparseArray<OBJModel>();
	}

	public static OBJManager getInstance()
	{
		return(SingletonHolder.INSTANCE);
	}

	public void load(Context argContext, GL10 argGl)
	{
		objModels.clear();
		TextureManager tm = TextureManager.getInstance();

		loadModel(argContext, argGl, tm, R.raw.card, "card.png");
	}

	private void loadModel(Context argContext, GL10 argGl, TextureManager argTextureManager, int modelResourceId, String textureId)
	{
		OBJImporter objImporter = new OBJImporter(argContext, modelResourceId,
				argTextureManager.getTexture(argContext, argGl, textureId));
		// performImport returns one model per object line in the file; only the first is stored.
		objModels.put(modelResourceId, objImporter.performImport(argGl)[0]);
	}

	public OBJModel getModel(int modelResourceId)
	{
		return(objModels.get(modelResourceId));
	}

	private static class SingletonHolder
	{
		/**
		 * The holder class creates the instance on the first getInstance call.
		 */
		private static final OBJManager INSTANCE = new OBJManager();
	}
}
