/*
 * Defines a drawable node that holds child entities and is loaded, resized and drawn with an
 * OpenGL ES GL10 context.
 */
package com.elridor.terminal;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

public interface Entity {

    public void addEntity(Entity entity);

    public void removeEntity(Entity entity);

    public Entity[] getEntities();

    public void load(Context context, GL10 gl);

    public void surfaceChanged(Context context, GL10 gl);

    public void draw(GL10 gl);
}
