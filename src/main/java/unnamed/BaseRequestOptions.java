/*
 * Options for one image request, built with chained setters, merged from other options with apply
 * and copied with clone. A value never set keeps its default (null, or -1 for width and height),
 * and apply uses that default to tell set values from unset ones.
 */
package unnamed;

/** Request options: each setter stores its value and returns these options. */
public class BaseRequestOptions implements Cloneable {
    /** Set by lock(): the options are final for the request. */
    public boolean isLocked;
    public DiskCacheStrategy diskCacheStrategy;
    public ObjectKey signature;
    public Class resourceClass;
    public int width = -1;
    public int height = -1;
    /**
     * Options without a field of their own, such as the downsample strategy, live in this map
     * keyed by OptionKey.
     */
    public Options options = new Options();

    /** Takes over every value the other options set. */
    public BaseRequestOptions apply(BaseRequestOptions other) {
        if (other.diskCacheStrategy != null) diskCacheStrategy = other.diskCacheStrategy;
        if (other.signature != null) signature = other.signature;
        if (other.resourceClass != null) resourceClass = other.resourceClass;
        // Width and height are copied together, and only width is checked: other 200x100 replaces
        // 100x50, but other with width -1 leaves 100x50 even if its height was set.
        if (other.width != -1) {
            width = other.width;
            height = other.height;
        }
        // For a key in both maps, other's value wins.
        options.values.putAll(other.options.values);
        return this;
    }

    public BaseRequestOptions decode(Class resourceClass) {
        this.resourceClass = resourceClass;
        return this;
    }

    public BaseRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        this.diskCacheStrategy = strategy;
        return this;
    }

    public BaseRequestOptions downsample(DownsampleStrategy strategy) {
        // Kept in the option map, so apply and clone carry it along with the other keyed options.
        return set(DownsampleStrategy.KEY, strategy);
    }

    public BaseRequestOptions lock() {
        this.isLocked = true;
        return this;
    }

    // j, k, l, o, s and v are transformation presets in the full library; this loader applies
    // no transformations, so they leave the options as they are.
    public BaseRequestOptions j() {
        return this;
    }

    public BaseRequestOptions k() {
        return this;
    }

    public BaseRequestOptions l() {
        return this;
    }

    public BaseRequestOptions override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public BaseRequestOptions o() {
        return this;
    }

    public BaseRequestOptions set(OptionKey key, Object value) {
        // A later value for the same key replaces the earlier one.
        options.values.put(key, value);
        return this;
    }

    public BaseRequestOptions signature(ObjectKey signature) {
        this.signature = signature;
        return this;
    }

    public BaseRequestOptions s() {
        return this;
    }

    public BaseRequestOptions v() {
        return this;
    }

    /** A copy with its own option map and unlocked. */
    @Override
    public BaseRequestOptions clone() {
        try {
            BaseRequestOptions copy = (BaseRequestOptions) super.clone();
            // super.clone copies fields shallowly, so without a new map the copy and the original
            // would share one option map and changes to one would show in the other.
            copy.options = new Options();
            copy.options.values.putAll(options.values);
            copy.isLocked = false;
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, as this class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
