/*
 * On each finished page, after the default handling, reinjects the site bridge's observers and
 * settings hook. It then syncs the page to the app's dark-mode setting and updates the bottom
 * navigation for the new URL.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galranor.android.pro.Main;
import com.galranor.android.pro.SiteBridge;

/** Main's WebView client: after each page load it sets up the site bridge and the bottom nav. */
public final class MainWebViewClient extends WebViewClient {
    public final Main main;

    public MainWebViewClient(Main main) {
        this.main = main;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Each load gives a fresh page, so the observers, the settings hook and the theme are
        // installed again.
        SiteBridge bridge = main.siteBridge;
        bridge.injectObservers();
        bridge.injectAppSettingsHook();
        bridge.syncDarkMode(main.app.darkMode);
        main.updateBottomNav(url);
    }
}
