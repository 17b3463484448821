/*
 * Queue calls these after each change, outside its lock, on the thread that made the change.
 */
package com.elridor.terminal.model.game;

/**
 * Listener for changes of a {@link Queue}.
 */
public interface QueueListener<E> {

    void elementInserted(E element);

    void elementPopped(E element);

    /**
     * @param numberOfElements
     *            how many elements were removed at once
     */
    void reset(int numberOfElements);
}
