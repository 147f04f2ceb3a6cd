/*
 * Receives the result of SiteBridge.closeSiteOverlay. If an overlay was closed, the press is done;
 * otherwise WebView history is tried before handleBackPress.
 */
package unnamed;

import com.galranor.android.pro.Main;

/**
 * Second step of a back press: when no site overlay was closed, the WebView goes back, or, with no
 * history to go back to, the exit-on-second-press handling runs.
 */
public final class OverlayCallback implements OverlayCloseCallback {
    public final Main main;

    public OverlayCallback(Main main) {
        this.main = main;
    }

    @Override
    public void onClosed(boolean closed) {
        if (!closed) {
            if (!main.goBackIfPossible()) main.handleBackPress();
        }
    }
}
