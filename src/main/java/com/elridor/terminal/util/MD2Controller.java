/*
 * Plays an MD2 model's animation: the constructor gets the shared mesh from MD2Manager, turns the
 * game speed setting into a frame duration and starts on frame 0 only. Each render call measures
 * the real time since the previous call in seconds and hands it to the instance to advance the
 * animation. The other methods pass frame range, looping and duration changes straight to the
 * instance.
 */
package com.elridor.terminal.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.badlogic.gamedev.tools.md2.MD2Instance;
import com.badlogic.gamedev.tools.md2.MD2Mesh;
import com.elridor.terminal.SettingsActivity;

import javax.microedition.khronos.opengles.GL10;

public class MD2Controller {
	public static final float ANIM_FPS = 24.0f;
	private final MD2Instance instance;
	private long lastFrameStart;

	public MD2Controller(Context context, GL10 gl, int modelResourceId) {
		MD2Mesh md2Mesh = MD2Manager.getInstance().get(context, gl, modelResourceId);
		// The duration scales with the speed setting; for example a setting of "1" gives 1 / 24 ≈
		// 0.0417. Float.valueOf throws NumberFormatException if the stored value is not a number.
		float frameDuration = getFrameDuration(context);
		instance = new MD2Instance(md2Mesh, frameDuration);
		// A range of 0 to 0 holds the first frame until a caller sets another range.
		instance.setFrameRange(0, 0);
		lastFrameStart = System.nanoTime();
	}

	private static float getFrameDuration(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String gameSpeedSetting = sp.getString(SettingsActivity.PREF_KEY_GAME_SPEED, SettingsActivity.PREF_KEY_GAME_SPEED_DEFAULT);
		float speed = Float.valueOf(gameSpeedSetting);
		return speed / ANIM_FPS;
	}

	public void render() {
		long currentFrameStart = System.nanoTime();
		// On the first call the delta is the time since construction.
		float deltaTime = currentFrameStart - lastFrameStart;
		// Nanoseconds to seconds; for example 16,666,667 ns gives about 0.0167 s.
		deltaTime /= 1000000000;

		lastFrameStart = currentFrameStart;
		instance.render(deltaTime);
	}

	public void setLoopAnimation(boolean loopAnimation) {
		instance.setLoopAnimation(loopAnimation);
	}

	public void setDefault(int start, int end) {
		instance.setDefault(start, end);
	}

	public void setFrameRange(int start, int end) {
		instance.setFrameRange(start, end);
	}

	public void setFrameRange(FrameRange frameRange) {
		setFrameRange(frameRange.getStart(), frameRange.getEnd());
	}

	public void setFrameDuration(float frameDuration) {
		instance.setFrameDuration(frameDuration);
	}
}
