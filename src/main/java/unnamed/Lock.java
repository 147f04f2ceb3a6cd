/*
 * Has no fields, so constructing and resetting it do nothing.
 */
package unnamed;

/** Guards a pooled object's state between uses. */
public final class Lock {
    public Lock() {
    }

    /** Nothing is kept between uses here, so there is nothing to clear. */
    public void reset() {
    }
}
