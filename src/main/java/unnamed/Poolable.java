/*
 * Declares one accessor, getLock, that every poolable object must provide.
 */
package unnamed;

/** An object that is handed back to a pool and reused. */
public interface Poolable {
    Lock getLock();
}
