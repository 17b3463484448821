/*
 * Draws the x-ray turret as a textured MD2 model on its board cell, turned to match the turret's
 * orientation. The mesh and texture are fetched once in load, which must run before drawInternal.
 */
package com.elridor.terminal.entity;

import android.content.Context;

import com.badlogic.gamedev.tools.md2.MD2Instance;
import com.badlogic.gamedev.tools.md2.MD2Mesh;
import com.elridor.terminal.R;
import com.elridor.terminal.model.element.local.XRayTurret;
import com.elridor.terminal.texture.TextureManager;
import com.elridor.terminal.util.MD2Manager;

import javax.microedition.khronos.opengles.GL10;

public class XRayTurretEntity extends AbstractEntity {
	private final XRayTurret xRayTurret;

	private MD2Instance instance;
	private int texturePointer;
	private long lastFrameStart;

	public XRayTurretEntity(final XRayTurret xRayTurret) {
		this.xRayTurret = xRayTurret;
	}

	@Override
	public void load(final Context context, final GL10 gl) {
		final MD2Mesh md2Mesh = MD2Manager.getInstance().get(context, gl, R.raw.x_ray_turret);
		this.instance = new MD2Instance(md2Mesh, 0.2f);
		// Limits the animation to frame 0, so the model keeps a single pose.
		instance.setFrameRange(0, 0);
		texturePointer = TextureManager.getInstance().getTexture(context, gl, "x_ray_turret.jpg");
	}

	@Override
	protected boolean drawInternal(final GL10 gl) {
		gl.glPushMatrix();
		gl.glDisable(GL10.GL_CULL_FACE);
		gl.glTranslatef(xRayTurret.getX() + 0.5f, xRayTurret.getY() + 0.5f, 0.0f);
		gl.glRotatef(xRayTurret.getOrientation().getAngle(), 0, 0, -1);
		// Shifts one unit along the already rotated y axis, so the offset follows the turret's
		// orientation.
		gl.glTranslatef(0, -1, 0);

		gl.glBindTexture(GL10.GL_TEXTURE_2D, texturePointer);

		final long currentFrameStart = System.nanoTime();
		// Converts the nanosecond gap since the previous draw into seconds for render.
		final float deltaTime = (currentFrameStart - lastFrameStart) / 1000000000.0f;
		lastFrameStart = currentFrameStart;

		instance.render(deltaTime);

		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glPopMatrix();
		return true;
	}

}
