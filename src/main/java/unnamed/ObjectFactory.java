/*
 * Holds only the kind byte; nothing here creates objects.
 */
package unnamed;

/** Names the objects a pool holds; kind 0x12 (the only kind made) is PooledWrapper. */
public final class ObjectFactory {
    public final byte kind;

    public ObjectFactory(byte kind) {
        this.kind = kind;
    }
}
