/*
 * Lets a holder release every pooled object with one call to clear().
 */
package unnamed;

/**
 * A pool whose held objects can all be released at once.
 */
public abstract class ClearablePool {
    public abstract void clear();
}
