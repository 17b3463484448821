/*
 * Draws the go button and, when it is tapped while cards are being chosen and at least one action
 * is queued, plays a sound, pauses 300 ms and switches the game to executing actions. Both
 * textures are created in load(), which must run before draw(). draw() picks the enabled or
 * disabled texture from whether the game's action queue holds any elements.
 */
package com.elridor.terminal.entity.ui;

import android.content.Context;
import android.util.Log;

import com.elridor.terminal.SoundManager;
import com.elridor.terminal.entity.QuadEntity;
import com.elridor.terminal.entity.ui.layout.Composite;
import com.elridor.terminal.entity.ui.layout.Widget;
import com.elridor.terminal.model.game.Game;
import com.elridor.terminal.model.game.GameState;

import javax.microedition.khronos.opengles.GL10;

public final class GoWidget extends Widget {

  private final Game game;
  private QuadEntity enabledEntity;
  private QuadEntity disabledEntity;

  public GoWidget(Composite parent, Game game) {
    super(parent);
    this.game = game;

    layoutData.confined = true;
    layoutData.setWidthRatio(1.0f);
    layoutData.setHeightRatio(0.65625f);
  }

  @Override
  public void load(Context context, GL10 gl) {
    enabledEntity = new QuadEntity("gobutton_enabled.png");
    enabledEntity.load(context, gl);
    disabledEntity = new QuadEntity("gobutton_disabled.png");
    disabledEntity.load(context, gl);
  }

  @Override
  public void draw(GL10 gl) {
    gl.glPushMatrix();
    adjustModelViewMatrix(gl);
    // The queue is read on every frame, so the button's look follows queue changes without any
    // notification.
    if (game.getActionQueue().getNumberOfElements() > 0) {
      enabledEntity.draw(gl);
    } else {
      disabledEntity.draw(gl);
    }
    gl.glPopMatrix();
  }

  @Override
  public boolean onTouchEvent(float originX, float originY) {
    boolean handled = false;
    // Both conditions are required. An empty queue, or a tap outside the card-choosing phase,
    // leaves the state unchanged and returns false, so the tap can go to other widgets.
    if (game.getActionQueue().getNumberOfElements() > 0 && game.isChoosingCards()) {
      SoundManager.getInstance().playSound(SoundManager.GO_BUTTON);
      try {
        // Sleeps for 300 ms on whichever thread delivered the touch, so that thread is held for
        // that time.
        Thread.sleep(300);
      } catch (InterruptedException e) {
        Log.i(this.getClass().getName(),
            "Interrupted while sleeping and waiting for the drawer to lower itself");
        // Restores the interrupt flag that catching the exception cleared, so code further up the
        // stack can still see it.
        Thread.currentThread().interrupt();
      }
      // Runs even after an interrupted sleep, so the state switch never depends on the full pause.
      game.setGameState(GameState.EXECUTE_ACTIONS);
      handled = true;
    }
    return handled;
  }

  /**
   * Every move event is reported as consumed, whatever the coordinates.
   */
  @Override
  public boolean onMoveEvent(float originX, float originY) {
    return true;
  }
}
