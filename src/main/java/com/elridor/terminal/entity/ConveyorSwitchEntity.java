/*
 * Draws a conveyor switch as a textured quad at the centre of its cell. At construction it
 * registers a listener on the switch's conveyor direction. The listener schedules the switch sound
 * for the time each direction change reports.
 */
package com.elridor.terminal.entity;

import com.elridor.terminal.SoundManager;
import com.elridor.terminal.model.element.local.ConveyorDirectionListener;
import com.elridor.terminal.model.element.local.ConveyorSwitch;

import javax.microedition.khronos.opengles.GL10;

public class ConveyorSwitchEntity extends QuadEntity {

    private final ConveyorSwitch conveyorSwitch;

    public ConveyorSwitchEntity(ConveyorSwitch conveyorSwitch) {
        super("conveyor_switch.png");
        this.conveyorSwitch = conveyorSwitch;

        this.conveyorSwitch.getConveyorDirection().addListener(new ConveyorDirectionListener() {

            @Override
            public void switchDirection(long time) {
                // The delay is the reported time minus now, in milliseconds. A change stamped 300
                // ms ahead plays after 300 ms; a time already past gives a negative delay.
                SoundManager.getInstance().playSoundDelayed(
                    SoundManager.SWITCH,
                    time - System.currentTimeMillis());
            }
        });
    }

    @Override
    protected boolean drawInternal(GL10 gl) {
        // apply transformations
        gl.glPushMatrix();
        gl.glTranslatef(conveyorSwitch.getX() + 0.5f, conveyorSwitch.getY() + 0.5f, 0);

        // draw
        super.drawInternal(gl);

        // reset transformations
        gl.glPopMatrix();

        return false;
    }

}
