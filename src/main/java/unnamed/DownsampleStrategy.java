package unnamed;

/** Downsample strategy; a chosen one is kept in the request options under KEY. */
public final class DownsampleStrategy {
    /**
     * One shared key object, so every options map files the strategy under the same entry.
     */
    public static final OptionKey KEY = new OptionKey("unnamed.DownsampleStrategy");
}
