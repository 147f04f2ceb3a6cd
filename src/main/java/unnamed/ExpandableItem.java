/*
 * Tracks only whether the action view is expanded; collapseActionView clears the flag and returns
 * its old value, so a second call in a row returns false.
 */
package unnamed;

/**
 * A menu item whose action view can be expanded in place of the menu.
 */
public final class ExpandableItem implements ActionMenuItem {
    public boolean expanded;

    /**
     * Returns true when the action view was expanded and is now collapsed.
     */
    public boolean collapseActionView() {
        boolean wasExpanded = expanded;
        expanded = false;
        return wasExpanded;
    }
}
