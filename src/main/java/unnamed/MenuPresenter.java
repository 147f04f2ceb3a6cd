/*
 * Implemented by whatever MenuBuilder.callback holds; MenuBuilder.close calls closeMenu.
 */
package unnamed;

/**
 * Told when a menu closes or a submenu is chosen.
 */
public interface MenuPresenter {
    void closeMenu(MenuBuilder menu, boolean allMenusAreClosing);

    /**
     * Returns true when the presenter handled the submenu.
     */
    boolean onSubMenuSelected(MenuBuilder subMenu);
}
