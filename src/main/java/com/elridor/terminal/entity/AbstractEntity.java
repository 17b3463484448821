/*
 * Base for drawable scene nodes that hold a list of child entities mirrored into an array. draw
 * lets the subclass draw itself through drawInternal, and draws the children in insertion order
 * only when that call returns false. load and surfaceChanged do nothing unless overridden.
 */
package com.elridor.terminal.entity;

import android.content.Context;

import com.elridor.terminal.Entity;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public abstract class AbstractEntity implements Entity {
    private final List<Entity> entitiesList = new ArrayList<Entity>();
    /**
     * Rebuilt after each add or remove, so drawChildren and getEntities read a plain array without
     * allocating on every frame.
     */
    private Entity[] entitiesArray;


    public AbstractEntity() {
        // Starts as an empty array, so getEntities does not return null before the first child is
        // added.
        updateArray();
    }

    private void updateArray() {
        entitiesArray = entitiesList.toArray(new Entity[entitiesList.size()]);
    }

    @Override
    public Entity[] getEntities(){
        return entitiesArray;
    }

    @Override
    public void addEntity(Entity entity) {
        entitiesList.add(entity);
        updateArray();
    }

    @Override
    public void removeEntity(Entity entity) {
        // Removes only the first equal entry; an entity that is not present leaves the list
        // unchanged.
        entitiesList.remove(entity);
        updateArray();
    }

    @Override
    public void load(Context context, GL10 gl) {}

    @Override
    public void surfaceChanged(Context context, GL10 gl) {}

    @Override
    public void draw(GL10 gl) {
        if(!drawInternal(gl))
            drawChildren(gl);
    }

    protected void drawChildren(GL10 gl) {
        for (int i = 0; i < entitiesArray.length; i++) {
            Entity entity = entitiesArray[i];
            entity.draw(gl);
        }
    }

    /**
     * Entity can implement custom drawing.
     * @param gl
     * @return true if custom drawing suceeded, false if children should be drawn instead
     */
    protected abstract boolean drawInternal(GL10 gl);
}
