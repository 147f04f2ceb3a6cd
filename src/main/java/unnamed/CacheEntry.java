package unnamed;

/**
 * An entry kept in an AbstractCache.
 */
public interface CacheEntry {
}
