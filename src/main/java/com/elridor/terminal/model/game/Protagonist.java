/*
 * The robot moves and takes damage: its position and facing come from AbstractMovable, while its
 * health is kept here and lowered through receiveDamage, which tells the mortal listeners. Health
 * is volatile because the game loop changes it while other threads read it.
 */
package com.elridor.terminal.model.game;

import com.elridor.terminal.model.board.AbstractMovable;
import com.elridor.terminal.model.board.Orientation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The robot the player steers.
 */
public class Protagonist extends AbstractMovable implements Mortal {

    /**
     * Copy-on-write, so listeners can be added while receiveDamage iterates over them on the game
     * loop.
     */
    private final List<MortalListener> mortalListeners = new CopyOnWriteArrayList<MortalListener>();
    private volatile int healthPoints;

    public Protagonist(int healthPoints, int x, int y, Orientation orientation) {
        super(x, y, orientation);
        this.healthPoints = healthPoints;
    }

    public int getHealthPoints() {
        return healthPoints;
    }

    /**
     * Sets health directly and tells no listener, unlike receiveDamage.
     */
    public void setHealthPoints(int healthPoints) {
        this.healthPoints = healthPoints;
    }

    /**
     * Sets the orientation without telling the movable listeners, which expect a rotation.
     */
    public void setOrientationForReset(Orientation orientation) {
        this.orientation = orientation;
    }

    public void addMortalListener(MortalListener mortalListener) {
        mortalListeners.add(mortalListener);
    }

    /**
     * Health does not drop below 0.
     */
    @Override
    public void receiveDamage() {
        // Example: at 1 point, one hit leaves 0 and notifies the listeners; a second hit does
        // nothing, so Game's check for 0 sees exactly 0.
        if (healthPoints > 0) {
            healthPoints--;
            for (MortalListener mortalListener : mortalListeners) {
                mortalListener.damageReceived(1);
            }
        }
    }
}
