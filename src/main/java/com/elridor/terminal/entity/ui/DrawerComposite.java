/*
 * Shows the drawer panel and slides it in or out when the game state changes. A translate
 * animation supplies the offset for each frame. States other than the two handled ones leave the
 * running animation unchanged.
 */
package com.elridor.terminal.entity.ui;

import android.content.res.Configuration;
import android.view.animation.DecelerateInterpolator;

import com.elridor.terminal.anim.TranslateAnimation;
import com.elridor.terminal.entity.ui.layout.Composite;
import com.elridor.terminal.entity.ui.layout.GridLayout;
import com.elridor.terminal.model.game.GameState;
import com.elridor.terminal.model.game.GameStateListener;
import com.elridor.terminal.view.SurfaceDetails;

import javax.microedition.khronos.opengles.GL10;

public class DrawerComposite extends Composite implements GameStateListener {
	private final TranslateAnimation transAnim;
	private final float animationDistance;

	public DrawerComposite(final Composite rootComp, final GridLayout layout) {
		super(rootComp, layout);
		layoutData.setHeightRatio(0.5375f);
		layoutData.setWidthRatio(1);
		setTextureId("drawer.png");
		transAnim = new TranslateAnimation(new DecelerateInterpolator(1.5f));
		// The slide distance is 102 scaled by the screen density factor.
		animationDistance = 102 * SurfaceDetails.densityFactor;
	}

	@Override
	public void draw(final GL10 gl) {
		// Takes a snapshot each frame before reading the offset. The translation also moves every
		// child that super.draw renders.
		transAnim.makeSnapshot();
		gl.glPushMatrix();
		gl.glTranslatef(transAnim.getCurX(), transAnim.getCurY(), 0);
		super.draw(gl);
		gl.glPopMatrix();
	}

	@Override
	public void stateChanged(final GameState oldState, final GameState newState) {
		// Slide the drawer out while actions execute and back in for card choice.
		if (GameState.EXECUTE_ACTIONS.equals(newState)) {
			if (SurfaceDetails.orientation == Configuration.ORIENTATION_PORTRAIT) {
				// Portrait slides along y and landscape along x. The CHOOSE_CARDS branch mirrors
				// these values, so the drawer returns to its starting offset.
				transAnim.configureAnimation(0, 0, 0, 0, -animationDistance, 0, 500);
			} else {
				transAnim.configureAnimation(0, 0, 0, animationDistance, 0, 0, 500);
			}
		} else if (GameState.CHOOSE_CARDS.equals(newState)) {
			if (SurfaceDetails.orientation == Configuration.ORIENTATION_PORTRAIT) {
				transAnim.configureAnimation(0, -animationDistance, 0, 0, 0, 0, 500);
			} else {
				transAnim.configureAnimation(animationDistance, 0, 0, 0, 0, 0, 500);
			}
		}
	}

}
