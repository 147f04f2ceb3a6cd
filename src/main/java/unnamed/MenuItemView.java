/*
 * Contract for a view tied to an ActionMenuItem: initialize receives the item and getItemData
 * exposes it.
 */
package unnamed;

public interface MenuItemView {
    ActionMenuItem getItemData();

    void initialize(ActionMenuItem actionMenuItem);
}
