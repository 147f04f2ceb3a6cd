/*
 * Groups a source element with its parsed segments, plus a volatile int hash cache that starts at
 * 0.
 */
package unnamed;

public final class PathData {
    public final PathElement source;

    public final PathSegment[] segments;

    public volatile int cachedHash = 0;

    public PathData(PathElement source, PathSegment[] segments) {
        this.source = source;
        this.segments = segments;
    }
}
