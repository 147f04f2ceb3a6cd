package unnamed;

/**
 * Declares no members; all behavior comes from s5.
 */
public final class DefaultOptions extends s5 {
}
