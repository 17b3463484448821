/*
 * A button that, while cards are being chosen, returns every queued action to the player's level
 * deck and subtracts that count from the game's actions-used statistic. draw() shows the enabled
 * texture only while the queue holds elements. load() must run before draw() because it creates
 * both textures.
 */
package com.elridor.terminal.entity.ui;

import android.content.Context;

import com.elridor.terminal.SoundManager;
import com.elridor.terminal.entity.QuadEntity;
import com.elridor.terminal.entity.ui.layout.Composite;
import com.elridor.terminal.entity.ui.layout.Widget;
import com.elridor.terminal.model.game.Action;
import com.elridor.terminal.model.game.Game;
import com.elridor.terminal.model.game.Player;
import com.elridor.terminal.model.game.Queue;
import com.elridor.terminal.model.game.statistic.GameStatistics;

import javax.microedition.khronos.opengles.GL10;

public class ResetQueueWidget extends Widget {

  private final Queue<Action> actionQueue;
  private final Player player;
  private final Game game;
  private QuadEntity enabledEntity;
  private QuadEntity disabledEntity;

  public ResetQueueWidget(Composite parent, Queue<Action> actionQueue, Player player, Game game) {
    super(parent);
    this.player = player;
    this.actionQueue = actionQueue;
    this.game = game;
  }
  
  @Override
  public void load(Context context, GL10 gl) {
    enabledEntity = new QuadEntity("reset_queue_enabled.png");
    enabledEntity.load(context, gl);
    disabledEntity = new QuadEntity("reset_queue_disabled.png");
    disabledEntity.load(context, gl);
  }

  @Override
  public void draw(GL10 gl) {
    gl.glPushMatrix();
    adjustModelViewMatrix(gl);
    if (actionQueue.getNumberOfElements() > 0) {
      enabledEntity.draw(gl);
    } else {
      disabledEntity.draw(gl);
    }
    gl.glPopMatrix();
  }

  @Override
  public boolean onTouchEvent(float originX, float originY) {
    // The superclass result is ignored; only the card-choosing check below decides the return
    // value.
    super.onTouchEvent(originX, originY);
    if (game.isChoosingCards()) {
      // No sound plays when the queue is empty, but the tap is still handled and returns true.
      if (!actionQueue.isEmpty()) {
        SoundManager.getInstance().playSound(SoundManager.RESET_QUEUE);
      }
      // The count is captured before popping because each pop shrinks the queue. A loop bound read
      // live would stop halfway: with 4 elements it pops at i=0 (4 left) and i=1 (3 left), then
      // stops at i=2 with 2 still queued.
      int numberOfElements = actionQueue.getNumberOfElements();
      GameStatistics gameStatistic = game.getGameStatistic();
      // Subtracts exactly the number of actions returned, so an empty queue subtracts 0.
      gameStatistic.setActionsUsed(gameStatistic.getActionsUsed() - numberOfElements);
      for (int i = 0; i < numberOfElements; i++) {
        player.getLevelDeck().addAction(actionQueue.pop());
      }
      return true;
    }
    return false;
  }

  /**
   * Move events are always reported as consumed.
   */
  @Override
  public boolean onMoveEvent(float originX, float originY) {
    return true;
  }
}
