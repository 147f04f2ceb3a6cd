/*
 * Looks up entries in a HashMap; get yields null for absent keys and casts any stored value to
 * CacheEntry.
 */
package unnamed;

import java.util.HashMap;

public final class ObjectCache extends AbstractCache {
  public final HashMap entries;

  @Override
  public final CacheEntry get(Object key) {
    return (CacheEntry)this.entries.get(key);
  }

  public ObjectCache() {
    this.entries = new HashMap();
  }
}
