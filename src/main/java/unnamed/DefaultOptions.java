package unnamed;

/**
 * Declares no members; all behavior comes from BaseRequestOptions.
 */
public final class DefaultOptions extends BaseRequestOptions {
}
