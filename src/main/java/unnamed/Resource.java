package unnamed;

public interface Resource {

    Class getResourceClass();

    Object get();

    int getSize();

    /**
     * getSize reports an int size, and recycle releases the resource.
     */
    void recycle();
}
