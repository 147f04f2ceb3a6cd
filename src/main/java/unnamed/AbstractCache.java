package unnamed;

/**
 * A cache of entries looked up by key.
 */
public abstract class AbstractCache {

    /**
     * Returns the entry stored under key, or null.
     */
    public abstract CacheEntry get(Object key);
}
