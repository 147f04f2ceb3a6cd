/*
 * Holds a Function0 until first use, then caches its result. getValue is synchronized, so
 * concurrent first calls run the initializer only once.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * A value computed once, on the first getValue, by its initializer.
 */
public final class LazyValue {
    public Function0<?> initializer;
    /**
     * Holds the result only once initializer is null.
     */
    public Object value;

    public LazyValue(Function0<?> initializer) {
        this.initializer = initializer;
    }

    public synchronized Object getValue() {
        // The initializer is dropped after it returns, so a null value is not computed again; if it
        // throws, the next call tries again.
        Function0<?> init = initializer;
        if (init != null) {
            value = init.invoke();
            initializer = null;
        }
        return value;
    }
}
