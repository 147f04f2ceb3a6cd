package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * The shared immutable empty list.
 */
public final class EmptyListHolder {
    /**
     * Immutable: add or set calls on it throw UnsupportedOperationException.
     */
    public static final List INSTANCE = Collections.EMPTY_LIST;
}
