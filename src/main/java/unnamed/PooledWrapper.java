/*
 * Wraps another Resource so it can be locked while in use. Recycling while locked only records the
 * request, and the next unlock carries it out. Once unlocked, recycling forwards to the delegate,
 * clears it and returns the wrapper to POOL.
 */
package unnamed;

public final class PooledWrapper<T> implements Resource<T>, Poolable {
    public static final ObjectPool POOL = BaseView.createPool(20, new ObjectFactory((byte) 0x12));
    public final Lock lock = new Lock();
    public boolean locked;
    public boolean recycleRequested;
    public Resource delegate;

    @Override
    public final Lock getLock() {
        return lock;
    }

    public final synchronized void unlock() {
        lock.reset();
        if (!locked) {
            // The lock is reset before this check, so even a second, failing unlock resets it.
            throw new IllegalStateException("Already unlocked");
        }

        locked = false;
        if (recycleRequested) {
            recycle();
        }
    }

    @Override
    public final T get() {
        return (T) delegate.get();
    }

    @Override
    public final int getSize() {
        return delegate.getSize();
    }

    @Override
    public final Class<T> getResourceClass() {
        return delegate.getResourceClass();
    }

    @Override
    public final synchronized void recycle() {
        lock.reset();
        recycleRequested = true;
        if (!locked) {
            delegate.recycle();
            delegate = null;
            // After release the delegate is null, so get, getSize and getResourceClass throw until
            // a new delegate is set.
            POOL.release(this);
        }
    }
}
