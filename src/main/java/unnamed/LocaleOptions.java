package unnamed;

/** Options for applying the app locale; none are defined yet, so every instance behaves alike. */
public final class LocaleOptions {
}
