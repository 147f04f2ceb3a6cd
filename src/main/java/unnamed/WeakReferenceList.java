/*
 * Holds weak references to AppLocaleManager instances; WeakIterator walks this list by index.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/** Weak references to the live delegates. */
public final class WeakReferenceList {
    public final ArrayList<WeakReference<AppLocaleManager>> refs = new ArrayList<>();
}
