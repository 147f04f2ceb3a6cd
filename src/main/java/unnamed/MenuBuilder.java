/*
 * Keeps the menu items and tells its presenter when the menu closes. Performing an item marks it
 * expanded and closes every menu, and shortcuts are never handled.
 */
package unnamed;

import android.view.KeyEvent;

import java.util.ArrayList;

/**
 * A menu: its items, and the presenter that is told when the menu closes.
 */
public final class MenuBuilder {
    public final ArrayList<ExpandableItem> items = new ArrayList<>();
    public MenuPresenter callback;

    /**
     * Performing an item expands its action view and closes the menu; a null item does nothing
     * and returns false.
     */
    public boolean performItemAction(ExpandableItem item, MenuPresenter presenter, int flags) {
        if (item == null) {
            return false;
        }
        item.expanded = true;
        // Passing true means the presenter is told that all menus are closing.
        close(true);
        return true;
    }

    /**
     * The items carry no shortcut keys, so no key is consumed.
     */
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        return false;
    }

    public void close(boolean allMenusAreClosing) {
        MenuPresenter callback = this.callback;
        // With no presenter set, closing has no effect.
        if (callback != null) {
            callback.closeMenu(this, allMenusAreClosing);
        }
    }
}
