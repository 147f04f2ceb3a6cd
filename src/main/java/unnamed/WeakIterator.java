/*
 * Walks list.refs by index and reads the live list on every call, so elements added during
 * iteration are also visited.
 */
package unnamed;

import java.util.Iterator;

/** Iterates the references of a WeakReferenceList; cleared references are returned as they are. */
public final class WeakIterator implements Iterator<Object> {
    public final WeakReferenceList list;
    public int index;

    public WeakIterator(WeakReferenceList list) {
        this.list = list;
    }

    @Override
    public boolean hasNext() {
        return index < list.refs.size();
    }

    @Override
    public Object next() {
        // remove is not overridden, so Iterator's default throws UnsupportedOperationException.
        return list.refs.get(index++);
    }
}
