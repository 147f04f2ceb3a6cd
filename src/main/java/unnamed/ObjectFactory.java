package unnamed;

/** Makes new objects for a pool; kind 0x12 (the only kind made) makes PooledWrappers. */
public final class ObjectFactory {
    public final byte kind;

    public ObjectFactory(byte kind) {
        this.kind = kind;
    }

    public Object create() {
        return new PooledWrapper();
    }
}
