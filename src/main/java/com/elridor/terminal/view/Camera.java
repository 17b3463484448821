/*
 * Keeps the board camera's target position, zoom, tilt and rotation, and moves toward them through
 * animation objects. calculateZoomLevels must run after SurfaceDetails is filled in, because it
 * reads the surface size and orientation to work out the near and far distances and to reset the
 * view to the board centre. Input methods (modifyPosition, switchZoomLevel, turnCW, turnCCW, tilt,
 * rotate) set new animation targets. updatePosition then samples every animation once per frame
 * and applies the result to the GL modelview matrix.
 */
package com.elridor.terminal.view;

import android.content.res.Configuration;
import android.opengl.GLU;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.elridor.terminal.anim.RotateAnimation;
import com.elridor.terminal.anim.TranslateAnimation;
import com.elridor.terminal.anim.ValueAnimation;
import com.elridor.terminal.model.board.Board;
import com.elridor.terminal.util.OpenGLUtil;

import javax.microedition.khronos.opengles.GL10;

/**
 * Manages static and animated position of the camera.
 */
public class Camera {

	/**
	 * Smallest span, in board units, that either zoom level frames; it sets the close zoom and is
	 * the lower bound for the far zoom.
	 */
	private static final int MAXIMUM_ZOOM_DISTANCE = 4;
	/**
	 * Tilt offset in board units: the eye sits this far below the look-at point on the Y axis.
	 */
	private static final float VIEW_ANGLE = 10f;
	private static final float FOVY = 55f;
	private static final float BOARD_MARGIN = 1.25f;

	private final TranslateAnimation levelMoveAnim;
	private final ValueAnimation levelZoomAnim;
	private final ValueAnimation tiltAnim;
	private final RotateAnimation rotAnim;

	/**
	 * Camera heights from calculateZoomLevels; switchZoomLevel alternates viewZ between these two
	 * values.
	 */
	private float zoomLevelClose;
	private float zoomLevelFar;
	/**
	 * Accumulated target angle of the quarter turns; it is not bounded to 0–360, and rotate()
	 * leaves it unchanged.
	 */
	private float curRotation;
	private boolean zoomedIn;
	/**
	 * viewX, viewY and viewZ hold the latest animation target, not the position currently on
	 * screen, so each new animation starts from where the last one was headed.
	 */
	private float viewX;
	private float viewY;
	private float viewZ;
	private float boardZ;
	private final Board board;

	public Camera(Board board) {
		levelMoveAnim = new TranslateAnimation(new DecelerateInterpolator());
		levelZoomAnim = new ValueAnimation(new DecelerateInterpolator());
		rotAnim = new RotateAnimation(new DecelerateInterpolator(0.8f));
		tiltAnim = new ValueAnimation(new AccelerateDecelerateInterpolator());
		zoomedIn = false;

		this.board = board;

		tiltAnim.setValue(VIEW_ANGLE);
	}

	/**
	 * 
	 * Calculates the zoom levels based on the board size and the surface
	 * aspect ratio.
	 * 
	 */
	public void calculateZoomLevels() {
		float zoomFactor;
		// Landscape frames the board height. Portrait frames the width, scaled by height/width so
		// the whole width fits the narrower horizontal view. Example: a board 8 wide on a 480x800
		// portrait surface gives 8 * 800 / 480 = 13.33.
		if (SurfaceDetails.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			zoomFactor = board.getHeight();
		} else {
			zoomFactor = board.getWidth()
					* ((float) SurfaceDetails.height / (float) SurfaceDetails.width);
		}

		// A board smaller than MAXIMUM_ZOOM_DISTANCE is framed as if it were that size, so the far
		// zoom is never closer than the close zoom.
		zoomFactor = Math.max(zoomFactor, MAXIMUM_ZOOM_DISTANCE);
		zoomLevelFar = calculateCathetusLength(zoomFactor);
		zoomLevelFar *= BOARD_MARGIN;

		// The close level frames a fixed span of MAXIMUM_ZOOM_DISTANCE units whatever the board
		// size, scaled the same way in portrait.
		zoomFactor = MAXIMUM_ZOOM_DISTANCE;
		if (SurfaceDetails.orientation == Configuration.ORIENTATION_PORTRAIT) {
			zoomFactor *= (float) SurfaceDetails.height / (float) SurfaceDetails.width;
		}

		zoomLevelClose = calculateCathetusLength(zoomFactor);
		zoomLevelClose *= BOARD_MARGIN;

		this.viewX = board.getWidth() / 2f;
		this.viewY = board.getHeight() / 2f;
		this.viewZ = zoomLevelFar;
		this.boardZ = 0f;

		// Sets the animations directly, without animating, so the camera jumps to the centred far
		// view.
		levelZoomAnim.setValue(viewZ);
		levelMoveAnim.setCoords(viewX, viewY, 0);

	}

	/**
	 * Calculates the camera distance at which a span of the given length
	 * fills the vertical field of view.
	 * 
	 */
	private float calculateCathetusLength(float sideA) {
		// Half the span over tan(half the view angle) gives the distance at which that half-span
		// reaches the edge of the view; for the 13.33 example this is 6.67 / tan(FOVY / 2).
		float cathetus = sideA / 2f;
		// half of FOVY in radians
		cathetus /= Math.tan(0.4799655390969541);
		return cathetus;
	}

	/**
	 * Updates the camera position of the passed in GLSurface
	 * 
	 */
	public void updatePosition(GL10 gl) {
		// Snapshot before reading, so that every getter below sees values from the same moment.
		levelMoveAnim.makeSnapshot();
		levelZoomAnim.makeSnapshot();
		tiltAnim.makeSnapshot();

		// The eye is moved down by the tilt value while it still looks at the board point, which
		// makes the tilted view; a tilt of 0 looks straight down the Z axis.
		OpenGLUtil.gluLookAt(gl, levelMoveAnim.getCurX(), levelMoveAnim.getCurY()
				- tiltAnim.getValue(), levelZoomAnim.getValue(), levelMoveAnim.getCurX(),
				levelMoveAnim.getCurY(), boardZ, 0f, 1f, 0f);

		float halfWidth = board.getWidth() / 2f;
		float halfHeight = board.getHeight() / 2f;

		// Translating to the board centre, rotating, and translating back makes the board turn
		// about its centre instead of the origin; the three calls must stay in this order.
		gl.glTranslatef(halfWidth, halfHeight, 0);
		rotAnim.rotate(gl);
		gl.glTranslatef(-halfWidth, -halfHeight, 0);

	}

	/**
	 * Modifies camera position on the XY axis.
	 * 
	 * @param dx
	 *            x delta
	 * @param dy
	 *            y delta
	 */
	public void modifyPosition(float dx, float dy) {
		// Turns the pixel drag into a percentage of the surface size. The width is divided by 100
		// in integer arithmetic, so a 480 px wide surface gives 4, and a 40 px drag becomes 10%.
		final float screenWidthPercentage = dx / (SurfaceDetails.width / 100);
		final float screenHeightPercentage = dy / (SurfaceDetails.height / 100);

		final float destX;
		final float destY;

		final float height;
		final float width;

		// When zoomed in, a full-screen drag moves a fixed 5 units. When zoomed out, it moves the
		// board size, so the drag speed suits the amount of board in view.
		if (zoomedIn) {
			height = 5f;
			width = height;
		} else {
			height = board.getHeight();
			width = board.getWidth();
		}

		if (SurfaceDetails.orientation == Configuration.ORIENTATION_PORTRAIT) {
			destY = viewY
					+ ((width / 100) * screenHeightPercentage * SurfaceDetails.portraitAspectRatio);
			// X is negated and Y is not, so that the board follows the finger in screen
			// coordinates, where Y grows downward.
			destX = viewX + ((width / 100) * screenWidthPercentage * -1);
		} else {
			destY = viewY + ((height / 100) * screenHeightPercentage);
			destX = viewX
					+ ((height / 100) * screenWidthPercentage * -1 * SurfaceDetails.landscapeAspectRatio);
		}

		float topBoardBound = 0;
		float bottomBoardBound = board.getHeight() - topBoardBound;
		float leftBoardBound = 0;
		float rightBoardBound = board.getWidth() - leftBoardBound;

		float finalX = destX;
		float finalY = destY;

		// Clamps the target so the board centre of view never leaves the board rectangle, from 0
		// to width and from 0 to height.
		if (finalX < leftBoardBound) {
			finalX = leftBoardBound;
		} else if (finalX > rightBoardBound) {
			finalX = rightBoardBound;
		}

		if (finalY < topBoardBound) {
			finalY = topBoardBound;
		} else if (finalY > bottomBoardBound) {
			finalY = bottomBoardBound;
		}

		// Animates over 500 ms from the previous target, not from the current on-screen position.
		levelMoveAnim.configureAnimation(viewX, viewY, 0, finalX, finalY, 0, 500);

		viewX = finalX;
		viewY = finalY;
	}

	/**
	 * Sets the perspective of the Viewport with the aspect ratio of the
	 * Viewport
	 */
	public void setAspectRatioOfViewport(GL10 gl, float width, float height) {
		GLU.gluPerspective(gl, FOVY, width / height, 0.1f, 100f);
	}

	/**
	 * Switches between two zoom levels
	 */
	public void switchZoomLevel() {

		final float newZoomLevel;

		if (zoomedIn) {
			newZoomLevel = zoomLevelFar;
		} else {
			newZoomLevel = zoomLevelClose;
		}

		// Animates from the last target height, then records the new target and flips the zoomedIn
		// flag that modifyPosition reads.
		levelZoomAnim.configureAnimation(viewZ, newZoomLevel, 500);

		viewZ = newZoomLevel;
		zoomedIn = !zoomedIn;
	}

	/**
	 * Rotates the board 360 degrees in six seconds and then removes the
	 * tilt of the view.
	 */
	public void rotate() {
		rotAnim.configureAnimation(0F, 360F, 6000);
		// The tilt starts after 4500 ms and lasts 1500 ms, so it flattens just as the 6000 ms spin
		// ends.
		tiltAnim.configureAnimation(VIEW_ANGLE, 0F, 1500);
		tiltAnim.setStartDelay(4500);
	}

	/**
	 * Turns the board 90 degrees counterclockwise.
	 */
	public void turnCCW() {
		final float newRotation = curRotation - 90F;
		rotAnim.configureAnimation(curRotation, newRotation, 700);

		curRotation = newRotation;
	}

	/**
	 * Turns the board 90 degrees clockwise.
	 */
	public void turnCW() {
		final float newRotation = curRotation + 90F;
		rotAnim.configureAnimation(curRotation, newRotation, 700);

		curRotation = newRotation;
	}

	/**
	 * Toggles the view between tilted and flat.
	 */
	public void tilt() {
		// Uses exact float equality: only a tilt resting at VIEW_ANGLE animates down. Any other
		// value, including one caught in the middle of an animation, animates from 0 up to
		// VIEW_ANGLE.
		if (tiltAnim.getValue() == VIEW_ANGLE) {
			tiltAnim.configureAnimation(VIEW_ANGLE, 0F, 700);
		} else {
			tiltAnim.configureAnimation(0F, VIEW_ANGLE, 700);
		}
	}

}
