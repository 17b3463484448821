/*
 * Keeps its elements in an array, oldest at index 0, with numberOfElements marking the end. offer
 * appends, pop shifts everything down by one, and reset clears all. Each change happens under the
 * queue's lock, and the listeners are told afterwards, outside the lock, on the calling thread.
 */
package com.elridor.terminal.model.game;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A first-in first-out queue with a fixed capacity that tells its listeners of every change. It is
 * filled on the UI thread, emptied on the game loop and drawn on the GL thread, hence synchronized.
 */
public class Queue<E> {

    /**
     * Slots from numberOfElements up are always null, which lets peek read null past the end.
     */
    private final Object[] elements;
    private int numberOfElements;
    private final List<QueueListener<E>> queueListeners = new CopyOnWriteArrayList<QueueListener<E>>();

    public Queue(int capacity) {
        elements = new Object[capacity];
    }

    public void addQueueListener(QueueListener<E> queueListener) {
        queueListeners.add(queueListener);
    }

    /**
     * @return the capacity
     */
    public int getSize() {
        // Not synchronized, because the array's length never changes.
        return elements.length;
    }

    public synchronized int getNumberOfElements() {
        return numberOfElements;
    }

    public synchronized boolean isEmpty() {
        return numberOfElements == 0;
    }

    /**
     * Appends the element, which may be null. A full queue leaves it out.
     */
    public void offer(E element) {
        synchronized (this) {
            if (numberOfElements == elements.length) {
                return;
            }
            // Example: with 2 elements, the new one goes to index 2 and the count becomes 3.
            elements[numberOfElements++] = element;
        }
        // Only a stored element is announced; a refused offer tells no listener.
        for (QueueListener<E> queueListener : queueListeners) {
            queueListener.elementInserted(element);
        }
    }

    /**
     * Removes and returns the oldest element, or null when the queue is empty.
     */
    public E pop() {
        E element;
        synchronized (this) {
            if (numberOfElements == 0) {
                return null;
            }
            // peek re-enters the lock this thread already holds.
            element = peek(0);
            // Example: with a, b, c the count drops to 2, b and c move to indices 0 and 1, and
            // index 2 is cleared next.
            System.arraycopy(elements, 1, elements, 0, --numberOfElements);
            elements[numberOfElements] = null;
        }
        for (QueueListener<E> queueListener : queueListeners) {
            queueListener.elementPopped(element);
        }
        return element;
    }

    /**
     * Reads the element at that index, counted from the oldest, without removing it. Beyond the
     * last element it reads null.
     */
    @SuppressWarnings("unchecked")
    public synchronized E peek(int index) {
        // A negative index, or one at or beyond the capacity, throws
        // ArrayIndexOutOfBoundsException.
        return (E) elements[index];
    }

    /**
     * Removes all elements at once.
     */
    public void reset() {
        int removed;
        synchronized (this) {
            // The count is taken inside the lock, so listeners get exactly the number removed, 0
            // for a queue that was already empty.
            removed = numberOfElements;
            for (int i = 0; i < numberOfElements; i++) {
                elements[i] = null;
            }
            numberOfElements = 0;
        }
        for (QueueListener<E> queueListener : queueListeners) {
            queueListener.reset(removed);
        }
    }
}
