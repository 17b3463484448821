/*
 * A button drawn with rotate_level.png. While cards are being chosen, a tap plays a sound, turns
 * the camera clockwise and reports the touch as handled; at other times it returns false.
 */
package com.elridor.terminal.entity.ui;

import com.elridor.terminal.SoundManager;
import com.elridor.terminal.entity.ui.layout.Composite;
import com.elridor.terminal.entity.ui.layout.Widget;
import com.elridor.terminal.model.game.Game;
import com.elridor.terminal.view.Camera;

public class RotateLevelWidget extends Widget {
  
  private final Camera camera;
  private final Game game;

  public RotateLevelWidget(Composite parent, Camera camera, Game game) {
    super(parent, "rotate_level.png");
    this.camera = camera;
    this.game = game;
  }

  @Override
  public boolean onTouchEvent(float originX, float originY) {
    // The superclass result is ignored; the card-choosing check alone decides the return value.
    super.onTouchEvent(originX, originY);
    if (game.isChoosingCards()) {
      SoundManager.getInstance().playSound(SoundManager.ROTATE_LEVEL);
      camera.turnCW();
      return true;
    }
    return false;
  }
  
  @Override
  public boolean onMoveEvent(float originX, float originY) {
    return true;
  }
}
