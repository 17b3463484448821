/*
 * Draws a door switch as a textured quad at the centre of its cell. From construction on, it plays
 * the door sound for each switch activation at the time that activation reports.
 */
package com.elridor.terminal.entity;

import com.elridor.terminal.SoundManager;
import com.elridor.terminal.model.element.local.DoorSwitch;
import com.elridor.terminal.model.element.local.DoorSwitchListener;

import javax.microedition.khronos.opengles.GL10;

public class DoorSwitchEntity extends QuadEntity {
  private final DoorSwitch doorSwitch;

  public DoorSwitchEntity(DoorSwitch doorSwitch) {
    super("door_switch.png");
    this.doorSwitch = doorSwitch;

    this.doorSwitch.getDoorState().addDoorSwitchListener(new DoorSwitchListener() {

      @Override
      public void switchActivated(long time) {
        // The delay is the reported time minus now, in milliseconds, so an activation stamped in
        // the future is heard when it happens.
        SoundManager.getInstance().playSoundDelayed(
            SoundManager.DOOR,
            time - System.currentTimeMillis());
      }
    });
  }

  @Override
  protected boolean drawInternal(GL10 gl) {
    // apply transformations
    gl.glPushMatrix();
    gl.glTranslatef(doorSwitch.getX() + 0.5f, doorSwitch.getY() + 0.5f, 0);

    // draw
    super.drawInternal(gl);

    // reset transformations
    gl.glPopMatrix();

    return false;
  }

}
