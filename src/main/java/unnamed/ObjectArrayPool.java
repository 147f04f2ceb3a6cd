package unnamed;

public class ObjectArrayPool extends ClearablePool {
  public final SimpleArrayList items;

  @Override
  public final void clear() {
    SimpleArrayList items = this.items;
    int size = items.size;
    // A held first item is checked and logged; then every item is nulled and the size reset to
    // zero.
    if(size > 0) {
      items.get(0).getClass();
      FragmentLogger.log();
    }

    Object[] values = items.values;
    for(int i = 0; i < size; i++) {
      values[i] = null;
    }
    items.size = 0;
  }

  public ObjectArrayPool() {
    this.items = new SimpleArrayList();
  }
}
