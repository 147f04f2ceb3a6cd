package unnamed;

import android.util.TypedValue;

/** Scratch values for resource look-ups, one per thread. */
public final class ResourceCache {
    public static final ThreadLocal<TypedValue> tempValues = new ThreadLocal<>();
}
