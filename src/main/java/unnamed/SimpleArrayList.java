/*
 * Starts with ten slots; get reads the array directly, without checking index against size.
 */
package unnamed;

/**
 * A plain list: the first size slots of values hold the elements.
 */
public final class SimpleArrayList {
    public Object[] values = new Object[10];
    public int size;

    public Object get(int index) {
        return values[index];
    }
}
