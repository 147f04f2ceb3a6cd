package unnamed;

/**
 * A menu item that a MenuItemView can show.
 */
public interface ActionMenuItem {
}
