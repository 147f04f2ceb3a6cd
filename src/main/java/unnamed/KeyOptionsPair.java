package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Simple pair that bundles a {@link Key} and an {@link Options} object.
 */
public final class KeyOptionsPair {
    public final Key key;
    public final Options options;

    /**
     * Both key and options must be non-null. checkNotNull is given the same message for each
     * argument.
     */
    public KeyOptionsPair(Key key, Options options) {
        List emptyList = Collections.EMPTY_LIST;
        AppUtils.checkNotNull(key, "Argument must not be null");
        this.key = key;
        AppUtils.checkNotNull(emptyList, "Argument must not be null");
        AppUtils.checkNotNull(options, "Argument must not be null");
        this.options = options;
    }
}
