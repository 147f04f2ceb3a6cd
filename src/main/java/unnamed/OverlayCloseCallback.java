/*
 * Implemented by OverlayCallback to finish a back press.
 */
package unnamed;

/** Told on the UI thread whether SiteBridge.closeSiteOverlay closed a site overlay. */
public interface OverlayCloseCallback {
    void onClosed(boolean closed);
}
