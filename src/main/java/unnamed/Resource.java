/*
 * Typed resource that reports its class and size and can be recycled.
 */
package unnamed;

public interface Resource<T> {

    Class<T> getResourceClass();

    T get();

    int getSize();

    void recycle();
}
