/*
 * Offers a static factory for ObjectPool instances of a given size and factory.
 */
package unnamed;

/** Base of the pool helpers. */
public class BaseView {
    public static ObjectPool createPool(int size, ObjectFactory factory) {
        return new ObjectPool(size, factory);
    }
}
