/*
 * Links BackPressDispatcher to Main; every press builds a new OverlayCallback for that press.
 */
package unnamed;

import com.galranor.android.pro.Main;

/** Main's back press: first tries to close a site overlay, then OverlayCallback goes on. */
public final class BackPressCallback {
    public final Main main;

    public BackPressCallback(Main main) {
        this.main = main;
    }

    public void handleOnBackPressed() {
        Main.closeOverlay(main, new OverlayCallback(main));
    }
}
