/*
 * Declares one callback that builds a MenuItemView from an ApiResult.
 */
package unnamed;

public interface ItemFactory {
    MenuItemView createItem(ApiResult result);
}
