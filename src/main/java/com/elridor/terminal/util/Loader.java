/*
 * Loads GL resources for a tree of entities: shared quad geometry, number glyphs and OBJ models
 * first, then each entity depth-first, registering any PhaseListener entity with the game.
 * loadWithDialog wraps load in a progress dialog shown and cancelled through runOnUiThread. reload
 * repeats the work without the OBJ models. The entitiesLoaded flag is false while loading and set
 * true only after every step returns, so other code can poll it.
 */
package com.elridor.terminal.util;

import android.app.Activity;
import android.app.ProgressDialog;

import com.elridor.terminal.Entity;
import com.elridor.terminal.R;
import com.elridor.terminal.entity.NumbersManager;
import com.elridor.terminal.entity.QuadGeometry;
import com.elridor.terminal.importer.OBJManager;
import com.elridor.terminal.model.game.Game;
import com.elridor.terminal.model.game.PhaseListener;

import javax.microedition.khronos.opengles.GL10;

public class Loader {
	private final Activity activity;
	private final Game game;
	private boolean entitiesLoaded;
	private final String[] loadingSynonyms;
	private ProgressDialog dialog;

	public Loader(Activity activity, Game game) {
		this.activity = activity;
		this.game = game;

		// Eleven strings resolved once here; showLoading picks one at random for each dialog.
		this.loadingSynonyms = new String[] { 
				activity.getString(R.string.loader_assembling),
				activity.getString(R.string.loader_constructing), 
				activity.getString(R.string.loader_loading),
				activity.getString(R.string.loader_building), 
				activity.getString(R.string.loader_initializing),
				activity.getString(R.string.loader_establishing), 
				activity.getString(R.string.loader_generating),
				activity.getString(R.string.loader_composing),
				activity.getString(R.string.loader_doing_stuff),
				activity.getString(R.string.loader_boring_you),
				activity.getString(R.string.loader_visiting_bathroom) };
	}
	
	/**
	 * The dialog is created and later cancelled on the UI thread through runOnUiThread. This
	 * method itself runs the loading on the calling thread.
	 */
	public void loadWithDialog(GL10 gl, Entity entity) {
		showLoading();
		load(gl, entity);
		hideLoading();
	}

	public void load(GL10 gl, Entity entity) {
		// Cleared first so the flag reads false for the whole load and stays false if any step
		// throws.
		entitiesLoaded = false;
		QuadGeometry.getInstance().loadGeometry(gl);
		NumbersManager.getInstance().load(activity, gl);
		OBJManager.getInstance().load(activity, gl);
		loadEntities(gl, entity);
		System.gc();
		entitiesLoaded = true;
	}

	/**
	 * Same as load but skips OBJManager.load, so the OBJ models from the last load are kept as
	 * they are.
	 */
	public void reload(GL10 gl, Entity entity) {
		entitiesLoaded = false;
		QuadGeometry.getInstance().loadGeometry(gl);
		NumbersManager.getInstance().load(activity, gl);
		loadEntities(gl, entity);
		System.gc();
		entitiesLoaded = true;
	}
	
	private void hideLoading() {
		// Posted after showLoading's runnable, so the dialog exists by the time this one runs.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialog != null) {
					dialog.cancel();
				}
			}
		});
	}

	private void showLoading() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Math.random is in [0,1), so the index is 0 to 10; for example 0.95 * 11 = 10.45
				// truncates to 10, the last entry.
				int loadingIndex = (int) (Math.random() * loadingSynonyms.length);
				// Empty title, message is the random word plus the please-wait text, and true
				// makes the progress indeterminate.
				dialog = ProgressDialog.show(activity, "", loadingSynonyms[loadingIndex] + activity.getString(R.string.loader_please_wait_), true);				
			}
		});
	}

	/**
	 * Pre-order: a parent loads before its children. Each call to load or reload passes every
	 * PhaseListener entity to game.addPhaseListener again.
	 */
	private void loadEntities(GL10 gl, Entity entity) {
		entity.load(activity, gl);
		if (entity instanceof PhaseListener) {
			game.addPhaseListener((PhaseListener) entity);
		}
		Entity[] entities = entity.getEntities();
		for (int i = 0; i < entities.length; i++) {
			loadEntities(gl, entities[i]);
		}
	}

	public boolean entitiesLoaded() {
		return entitiesLoaded;
	}

	/**
	 * Only clears the flag; nothing already loaded is released.
	 */
	public void reset() {
		entitiesLoaded = false;
	}
}
