/*
 * Keeps the menu, its adapter and the expanded item; closing a menu only drops the adapter and
 * leaves expandedItem as it was.
 */
package unnamed;

/**
 * Presentation state of a menu: the cached list adapter and the item whose action view is
 * expanded (a Toolbar's collapse button collapses it).
 */
public final class MenuHolder {
    public MenuBuilder menu;
    public MenuAdapter adapter;
    public ExpandableItem expandedItem;

    public void closeMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // The cached adapter is dropped, so the next showing lists the menu's items afresh.
        adapter = null;
    }
}
