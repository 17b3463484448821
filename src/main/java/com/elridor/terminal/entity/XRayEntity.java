/*
 * Draws the x-ray beam as a quad that is stretched and rotated from the x-ray toward its target,
 * but only while the x-ray interacts with a mortal. The beam's alpha pulses, and a sound loops
 * while the beam shows. Phase changes decide when the beam geometry is recomputed and when the
 * sound stops.
 */
package com.elridor.terminal.entity;

import android.view.animation.AccelerateInterpolator;

import com.elridor.terminal.SoundManager;
import com.elridor.terminal.anim.ValueAnimation;
import com.elridor.terminal.model.element.global.XRay;
import com.elridor.terminal.model.game.Phase;
import com.elridor.terminal.model.game.PhaseListener;
import com.elridor.terminal.model.game.TimeConst;
import com.elridor.terminal.model.game.phase.BoardElementsPhase;
import com.elridor.terminal.model.game.phase.HealthPhase;

import javax.microedition.khronos.opengles.GL10;

public class XRayEntity extends QuadEntity implements PhaseListener {
	/**
	 * This is half the local board-elements duration. Beam geometry is recomputed only once this
	 * much time has passed since the phase began.
	 */
	private static final long PHASE_OFFSET = TimeConst.getLocalBoardElements() / 2;

	private final XRay xRay;
	private final ValueAnimation valueAnim;

	private long lastPhaseChange;
	private float angle;
	private float texScale;
	private float x;
	private float y;
	private boolean dimensionsUpToDate;
	private boolean playingSound;
	private int audioStreamId;

	public XRayEntity(final XRay xRay) {
		super("x_ray_beam.png");
		this.xRay = xRay;
		this.valueAnim = new ValueAnimation(new AccelerateInterpolator(1.5f), true, true);
		// The beam alpha runs between 0.8 and 1.0 on an accelerating curve.
		this.valueAnim.configureAnimation(0.8f, 1.0f, 100);
	}

	@Override
	protected boolean drawInternal(final GL10 gl) {
		if (xRay.isInteractingWithMortal()) {
			final long curTime = System.currentTimeMillis();
			// This runs at most once per board-elements phase, because phaseChanged clears
			// dimensionsUpToDate. Before any phase change lastPhaseChange is 0, so the first draw
			// computes the geometry at once.
			if (curTime > lastPhaseChange + PHASE_OFFSET && !dimensionsUpToDate) {
				calculateRayDimensions();
				dimensionsUpToDate = true;
			}

			gl.glPushMatrix();
			gl.glTranslatef(x + 0.5f, y + 0.5f, 0.5f);
			gl.glRotatef(angle, 0, 0, -1);
			gl.glScalef(1, texScale, 1);
			valueAnim.makeSnapshot();
			gl.glColor4f(1, 1, 1, valueAnim.getValue());
			super.drawInternal(gl);
			// Restores opaque white so that later draws are not faded by the beam alpha.
			gl.glColor4f(1, 1, 1, 1);
			gl.glPopMatrix();

			if (!playingSound) {
				audioStreamId = SoundManager.getInstance().playSound(SoundManager.XRAY);
				playingSound = true;
			}
		} else if (playingSound) {
			SoundManager.getInstance().stopSound(audioStreamId);
			playingSound = false;
		}
		return false;
	}

	@Override
	public void phaseChanged(final Phase oldPhase, final Phase newPhase, final long timeOfChange) {
		if (newPhase instanceof BoardElementsPhase) {
			// This timestamp is compared with System.currentTimeMillis in drawInternal, so it must
			// come from that clock.
			lastPhaseChange = timeOfChange;
			dimensionsUpToDate = false;
		} else if (newPhase instanceof HealthPhase && playingSound) {
			SoundManager.getInstance().stopSound(audioStreamId);
			playingSound = false;
		}
	}

	private void calculateRayDimensions() {
		final float targetX = xRay.getTargetX();
		final float targetY = xRay.getTargetY();
		this.x = xRay.getX();
		this.y = xRay.getY();
		// Calculate the length of the ray and move its center by half of that
		// length in the direction the ray points to.
		final float scaleX = Math.max(targetX, x) - Math.min(targetX, x);
		final float scaleY = Math.max(targetY, y) - Math.min(targetY, y);
		// Example: the x-ray is at (2,3) with its target at (2,7), facing NORTH. Then scaleY is 4,
		// texScale is 4.5 and y becomes 5.25, so after the half-cell offset the quad centre sits
		// at (2.5, 5.75).
		texScale = Math.max(scaleX, scaleY) + 0.5f;
		final float texHalfScale = texScale / 2f;
		switch (xRay.getOrientation()) {
		case NORTH:
			y += texHalfScale;
			break;
		case EAST:
			x += texHalfScale;
			break;
		case SOUTH:
			y -= texHalfScale;
			break;
		case WEST:
			x -= texHalfScale;
			break;
		default:
		}

		angle = xRay.getOrientation().getAngle();
	}
}
