/*
 * OpenGL surface that is also its own renderer, so the callbacks below run on the GL thread. When
 * the surface changes, it records the size in SurfaceDetails, recomputes the camera zoom levels,
 * and sets the projection. After a resume, the first frame only clears the screen. The next frame
 * loads or reloads the entity tree, and every later frame positions the camera and draws the tree.
 * Touch events go to a gesture detector and the UI overlay first; drags that are left over pan the
 * camera.
 */
package com.elridor.terminal.view;

import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.elridor.terminal.Entity;
import com.elridor.terminal.SettingsActivity;
import com.elridor.terminal.StageActivity;
import com.elridor.terminal.dialog.BoardElementsHelpDialog;
import com.elridor.terminal.dialog.GameplayDialog;
import com.elridor.terminal.dialog.HelpDialogInitializer;
import com.elridor.terminal.entity.ColorConstants;
import com.elridor.terminal.entity.ui.UIEntity;
import com.elridor.terminal.model.game.Game;
import com.elridor.terminal.model.game.GameState;
import com.elridor.terminal.texture.TextureManager;
import com.elridor.terminal.util.Loader;
import com.elridor.terminal.util.MD2Manager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLSurfaceView subclass.
 */
public class RenderView extends GLSurfaceView implements GLSurfaceView.Renderer {

	private final boolean tutorialMode;
	private final GestureDetector gestureDetector;

	private final Game game;
	private final Camera camera;
	private final Entity rootEntity;
	private final Loader loader;
	private final StageActivity activity;
	private final UIEntity uiEntity;

	/**
	 * False after each resume, so that onDrawFrame shows one cleared frame before it starts
	 * loading, which blocks.
	 */
	private boolean firstFrameDrawn;
	private float mLastTouchX;
	private float mLastTouchY;

	public RenderView(StageActivity activity, Game game, Entity rootEntity, Camera camera,
			UIEntity uiEntity, boolean tutorialMode) {
		super(activity);

		this.uiEntity = uiEntity;
		this.tutorialMode = tutorialMode;
		this.activity = activity;
		this.game = game;
		this.rootEntity = rootEntity;
		this.camera = camera;

		this.gestureDetector = new GestureDetector(activity, new RenderViewGestureListener(camera,
				uiEntity));
		this.loader = new Loader(activity, game);

		setRenderer(this);
		setKeepScreenOn(true);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glClearColor(0, 0, 0, 1);
		gl.glClearDepthf(1F);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glDepthMask(true);
		gl.glEnable(GL10.GL_BLEND);

		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		gl.glDisable(GL10.GL_DITHER);
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		// Puts the game into card selection each time a GL surface is created.
		game.setGameState(GameState.CHOOSE_CARDS);
	}

	private void showGameplayDialog() {
		if (PreferenceManager.getDefaultSharedPreferences(getContext())
				.getBoolean(SettingsActivity.PREF_KEY_DISPLAY_GAMEPLAY_DIALOG, true)) {
			// onDrawFrame calls this on the GL thread, so the dialog is posted to the UI thread.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					new GameplayDialog(getContext(), false).show();
				}
			});
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		if (height == 0) {
			// prevent divide by zero
			height = 1;
		}

		// set SurfaceDetails
		SurfaceDetails.orientation = getResources().getConfiguration().orientation;
		SurfaceDetails.width = width;
		SurfaceDetails.height = height;
		SurfaceDetails.portraitAspectRatio = (float) height / (float) width;
		SurfaceDetails.landscapeAspectRatio = (float) width / (float) height;
		SurfaceDetails.densityFactor = getResources().getDisplayMetrics().density;

		camera.calculateZoomLevels();

		// Entities are told about the new surface only once loaded; before that, nothing is
		// notified.
		if (loader.entitiesLoaded()) {
			notifyOfChangedSurface(gl, rootEntity);
		}

		gl.glViewport(0, 0, width, height);
		// Resets the projection before applying the perspective, so that the matrix is replaced
		// rather than multiplied, and leaves the modelview matrix selected for drawing.
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		camera.setAspectRatioOfViewport(gl, width, height);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	@Override
	public void onResume() {
		firstFrameDrawn = false;
		// Reset before super.onResume restarts the render thread, so the first frame already sees
		// the cleared state.
		loader.reset();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

		// The caches are cleared after the render thread is paused, since textures and models
		// belong to a GL context that may not survive the pause.
		TextureManager.getInstance().resetManager();
		MD2Manager.getInstance().clearMD2Models();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// stage background color
		gl.glClearColor(ColorConstants.getRed(ColorConstants.CLEAR_COLOR),
				ColorConstants.getGreen(ColorConstants.CLEAR_COLOR),
				ColorConstants.getBlue(ColorConstants.CLEAR_COLOR), 1f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		if (firstFrameDrawn) {

			if (!loader.entitiesLoaded()) {
				// A resumed level reloads without dialogs. A new level loads with a dialog, then
				// shows the tutorial help or the gameplay dialog and starts the intro spin and
				// untilt.
				if (activity.isLevelResumed()) {
					loader.reload(gl, rootEntity);
				} else {
					loader.loadWithDialog(gl, rootEntity);
					if (tutorialMode) {
						showHelpDialog();
					} else {
						showGameplayDialog();
					}
					camera.rotate();
				}
			}

			// The modelview is reset every frame so the camera transform does not build up across
			// frames.
			gl.glLoadIdentity();

			// update camera position
			camera.updatePosition(gl);

			rootEntity.draw(gl);
		}

		firstFrameDrawn = true;
	}

	private void showHelpDialog() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				HelpDialogInitializer initializer = new HelpDialogInitializer(activity, game
						.getLevel().getBoard());

				new BoardElementsHelpDialog(activity, initializer.createHelpEntryList())
						.showDialog();
			}
		});
	}

	/**
	 * Depth-first walk: each entity is notified before its children.
	 */
	private void notifyOfChangedSurface(GL10 gl, Entity entity) {
		entity.surfaceChanged(getContext(), gl);

		Entity[] entities = entity.getEntities();
		for (int i = 0; i < entities.length; i++) {
			notifyOfChangedSurface(gl, entities[i]);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		super.onTouchEvent(ev);

		// The gesture detector sees every event, even those the UI overlay then consumes, so
		// double taps still reach it.
		gestureDetector.onTouchEvent(ev);

		if (uiEntity.consumesMotionEvent(ev)) {
			return true;
		}

		final int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			final float x = ev.getX();
			final float y = ev.getY();

			mLastTouchX = x;
			mLastTouchY = y;

			break;
		}

		case MotionEvent.ACTION_MOVE: {
			final float x = ev.getX();
			final float y = ev.getY();

			final float dx = x - mLastTouchX;
			final float dy = y - mLastTouchY;

			camera.modifyPosition(dx, dy);

			// The last point is updated on every move, so each delta is relative to the previous
			// event rather than to the touch-down point.
			mLastTouchX = x;
			mLastTouchY = y;
			break;
		}
		}

		// Always returns true so that the view keeps getting the rest of the gesture.
		return true;
	}

	public Camera getCamera() {
		return camera;
	}
}
