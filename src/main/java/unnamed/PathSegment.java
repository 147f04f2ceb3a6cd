/*
 * Replays stored path data as calls on a PathCallback.
 */
package unnamed;

/**
 * Path data that replays its drawing commands onto a callback.
 */
public interface PathSegment {
    void accept(PathCallback callback);
}
