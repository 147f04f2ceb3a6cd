/*
 * Reads items straight from the holder's current menu, so a position past the end throws
 * IndexOutOfBoundsException.
 */
package unnamed;

/**
 * Gives the items of a holder's menu by list position.
 */
public final class MenuAdapter {
    public final MenuHolder holder;

    public MenuAdapter(MenuHolder holder) {
        this.holder = holder;
    }

    public ExpandableItem getItem(int position) {
        return holder.menu.items.get(position);
    }
}
