/*
 * Composite that draws status_panel.png behind its children and arranges them with the given grid.
 * It asks the layout for a width ratio of 1.0 and a height ratio of 0.508.
 */
package com.elridor.terminal.entity.ui;

import com.elridor.terminal.entity.ui.layout.Composite;
import com.elridor.terminal.entity.ui.layout.GridLayout;

public class StatusPanelComposite extends Composite {

  public StatusPanelComposite(Composite parent, GridLayout gridLayout) {
    super(parent, gridLayout);
    
    layoutData.setHeightRatio(0.508f);
    layoutData.setWidthRatio(1.0f);
    
    setTextureId("status_panel.png");
  }
}
