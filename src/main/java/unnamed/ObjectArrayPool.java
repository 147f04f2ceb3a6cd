package unnamed;

public class ObjectArrayPool extends a50 {
  public final SimpleArrayList items;

  @Override
  public final void clear() {
    SimpleArrayList items = this.items;
    int size = items.size;
    // With no items held, only the size is reset to zero.
    if(size <= 0) {
      Object[] values = items.values;
      for(int i = 0; i < size; i++) {
        values[i] = null;
      }
      items.size = 0;
      return;
    }

    items.get(0).getClass();
    FragmentLogger.log();
  }

  public ObjectArrayPool() {
    this.items = new SimpleArrayList();
  }
}
