/*
 * equals and hashCode are inherited, so two keys with the same name are separate map entries.
 */
package unnamed;

/** Names one entry of {@link Options}; keys compare by identity. */
public final class OptionKey {
    public final String name;

    public OptionKey(String name) {
        this.name = name;
    }
}
