/*
 * NONE is the only instance created in this code.
 */
package unnamed;

/** Disk cache strategy. This loader keeps decoded images in memory only, so it is a marker. */
public final class DiskCacheStrategy {
    public static final DiskCacheStrategy NONE = new DiskCacheStrategy();
}
