/*
 * A stack of released objects capped at maxSize; release is synchronized, so several threads can
 * return objects at once.
 */
package unnamed;

import java.util.ArrayDeque;

/** Keeps up to maxSize released objects for reuse; the factory names what it holds. */
public final class ObjectPool {
    public final int maxSize;
    public final ObjectFactory factory;
    public final ArrayDeque<Object> free = new ArrayDeque<>();

    public ObjectPool(int maxSize, ObjectFactory factory) {
        this.maxSize = maxSize;
        this.factory = factory;
    }

    /** Returns false when the pool is already full and the object is dropped. */
    public synchronized boolean release(Object item) {
        // Example: with maxSize 2 and two objects held, a third release returns false; with
        // maxSize 0, every release does.
        if (free.size() >= maxSize) return false;
        free.push(item);
        return true;
    }
}
