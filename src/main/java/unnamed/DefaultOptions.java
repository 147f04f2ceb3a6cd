package unnamed;

/**
 * Declares no members; all behavior comes from BaseOptions.
 */
public final class DefaultOptions extends BaseOptions {
}
