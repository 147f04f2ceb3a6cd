package unnamed;

import java.util.ArrayDeque;

/** Keeps up to maxSize released objects for reuse and makes new ones when empty. */
public final class ObjectPool {
    public final int maxSize;
    public final ObjectFactory factory;
    public final ArrayDeque<Object> free = new ArrayDeque<>();

    public ObjectPool(int maxSize, ObjectFactory factory) {
        this.maxSize = maxSize;
        this.factory = factory;
    }

    public synchronized Object acquire() {
        Object item = free.poll();
        return item != null ? item : factory.create();
    }

    /** Returns false when the pool is already full and the object is dropped. */
    public synchronized boolean release(Object item) {
        if (free.size() >= maxSize) return false;
        free.push(item);
        return true;
    }
}
