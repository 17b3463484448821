/*
 * Draws the protagonist's current health points as centred text at this widget's layout position.
 * The push/pop around adjustModelViewMatrix keeps the widget's translation from leaking into later
 * draws.
 */
package com.elridor.terminal.entity.ui;

import com.elridor.terminal.entity.ui.layout.Composite;
import com.elridor.terminal.entity.ui.layout.Widget;
import com.elridor.terminal.model.game.Protagonist;
import com.elridor.terminal.util.TextManager;

import javax.microedition.khronos.opengles.GL10;

public class HealthPointsWidget extends Widget {

  private final Protagonist protagonist;

  public HealthPointsWidget(Composite parent, Protagonist protagonist) {
    super(parent);
    this.protagonist = protagonist;
  }

  @Override
  public void draw(GL10 gl) {
    gl.glPushMatrix();
    adjustModelViewMatrix(gl);

    TextManager.draw(gl, protagonist.getHealthPoints(), TextManager.Alignment.CENTER);

    gl.glPopMatrix();
  }
  
}
