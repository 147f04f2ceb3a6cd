package unnamed;

/**
 * A pool whose held objects can all be released at once.
 */
public abstract class a50 {
    public abstract void clear();
}
