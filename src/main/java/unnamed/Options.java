/*
 * A mutable HashMap from OptionKey to value, matched by key identity.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Option values of a request, by key. */
public final class Options {
    public final Map<OptionKey, Object> values = new HashMap<>();
}
