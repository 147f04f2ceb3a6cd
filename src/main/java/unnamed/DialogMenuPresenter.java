/*
 * Shows a menu as a list in an alert dialog and connects the dialog's callbacks back to the menu.
 * A row tap runs the menu item at that position. Menu and back keys close the menu on a tracked
 * key-up, and other keys go to the menu's shortcut lookup. A dismissal reports the close to the
 * holder. The menu, menuHolder and dialog fields are shared by every callback and must be set
 * before the dialog reports events; only closeMenu checks for a null dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

public final class DialogMenuPresenter implements MenuPresenter, DialogInterface.OnKeyListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
    public MenuBuilder menu;
    public MenuHolder menuHolder;
    public AlertDialogImpl dialog;
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MenuBuilder menu = this.menu;
        MenuHolder menuHolder = this.menuHolder;
        // The adapter is built on the first click and cached on the holder, so later clicks reuse
        // it; which is the tapped row's position in that adapter.
        MenuAdapter menuAdapter = menuHolder.adapter;
        if (menuAdapter == null) {
            menuAdapter = new MenuAdapter(menuHolder);
            menuHolder.adapter = menuAdapter;
        }
        menu.performItemAction(menuAdapter.getItem(which), null, 0);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        menuHolder.closeMenu(menu, true);
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        MenuBuilder menu = this.menu;
        // All keys other than menu and back are tried as menu shortcuts.
        if (keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_BACK) {
            return menu.performShortcut(keyCode, event, 0);
        } else {
            // A first key-down starts tracking. An uncancelled key-up closes the menu only if that
            // key was tracked.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                Window win = this.dialog.getWindow();
                if (win != null) {
                    View decor = win.getDecorView();
                    if (decor != null) {
                        KeyEvent.DispatcherState ds = decor.getKeyDispatcherState();
                        if (ds != null) {
                            ds.startTracking(event, this);
                            return true;
                        }
                    }
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                Window win = this.dialog.getWindow();
                if (win != null) {
                    View decor = win.getDecorView();
                    if (decor != null) {
                        KeyEvent.DispatcherState ds = decor.getKeyDispatcherState();
                        if (ds != null && ds.isTracking(event)) {
                            menu.close(true);
                            dialog.dismiss();
                            return true;
                        }
                    }
                }
            }
            // Menu and back events that were not handled above end here: repeated downs, cancelled
            // or untracked ups, or a missing window, decor view or dispatcher state.
            return menu.performShortcut(keyCode, event, 0);
        }
    }

    @Override
    public final void closeMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // A submenu closing on its own leaves the dialog up. The dialog is dismissed only when
        // every menu is closing or the closed menu is the one shown here.
        if (allMenusAreClosing || menu == this.menu) {
            AlertDialogImpl dialog = this.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public final boolean onSubMenuSelected(MenuBuilder subMenu) {
        // Always declines, so this presenter opens no submenus.
        return false;
    }
}
