package unnamed;

/** Request options: each setter stores its value and returns these options. */
public class s5 implements Cloneable {
    /** Set by i(): the options are final for the request. */
    public boolean l;
    public qb diskCacheStrategy;
    public ObjectKey signature;
    public Class resourceClass;
    public int width = -1;
    public int height = -1;
    public Options options = new Options();

    /** Takes over every value the other options set. */
    public s5 a(s5 other) {
        if (other.diskCacheStrategy != null) diskCacheStrategy = other.diskCacheStrategy;
        if (other.signature != null) signature = other.signature;
        if (other.resourceClass != null) resourceClass = other.resourceClass;
        if (other.width != -1) {
            width = other.width;
            height = other.height;
        }
        options.values.putAll(other.options.values);
        return this;
    }

    public s5 c_2() {
        return (s5) clone();
    }

    public s5 d(Class resourceClass) {
        this.resourceClass = resourceClass;
        return this;
    }

    public s5 e(qb strategy) {
        this.diskCacheStrategy = strategy;
        return this;
    }

    public s5 f(DiskStrategy strategy) {
        return q(DiskStrategy.KEY, strategy);
    }

    public s5 i() {
        this.l = true;
        return this;
    }

    // j, k, l, o, s and v are transformation presets in the full library; this loader applies
    // no transformations, so they leave the options as they are.
    public s5 j() {
        return this;
    }

    public s5 k() {
        return this;
    }

    public s5 l() {
        return this;
    }

    public s5 n(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public s5 o() {
        return this;
    }

    public s5 q(OptionKey key, Object value) {
        options.values.put(key, value);
        return this;
    }

    public s5 r(ObjectKey signature) {
        this.signature = signature;
        return this;
    }

    public s5 s() {
        return this;
    }

    public s5 v() {
        return this;
    }

    /** A copy with its own option map and unlocked. */
    @Override
    public Object clone() {
        try {
            s5 copy = (s5) super.clone();
            copy.options = new Options();
            copy.options.values.putAll(options.values);
            copy.l = false;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
