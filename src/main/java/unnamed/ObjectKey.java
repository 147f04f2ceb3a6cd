/*
 * Key that wraps one non-null object. Equality and hash delegate to the object, while the digest
 * uses the bytes of its toString in Key.CHARSET.
 */
package unnamed;

import java.security.MessageDigest;

/** Wraps an {@link Object} instance so it can serve as a {@link Key}. */
public final class ObjectKey implements Key {
    public final Object object;

    public ObjectKey(Object object) {
        AppUtils.checkNotNull(object, "Argument must not be null");
        this.object = object;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // The digest follows toString, not equals: equal objects with different toString output
        // give different digests.
        messageDigest.update(object.toString().getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object other) {
        // Only another ObjectKey can be equal. The wrapped object is not compared with a bare
        // object.
        if (other instanceof ObjectKey) {
            ObjectKey that = (ObjectKey) other;
            return object.equals(that.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{"
                +
                "object="
                +
                object
                +
                '}';
    }
}
