/*
 * Runnable that clears the cache of Main's current WebView and then reloads that WebView.
 */
package unnamed;

import android.webkit.WebView;

import com.galranor.android.pro.Main;

/**
 * Kind 6, the only one built, is the setup screen's "clear cache": drops the WebView cache and
 * reloads the page.
 */
public final class RefreshAction implements Runnable {
    public final Main main;
    public final byte kind;

    public RefreshAction(Main main, byte kind) {
        this.main = main;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The field is read when the action runs, so it acts on the WebView Main holds at that
        // moment, not on one captured at construction.
        WebView webView = main.webView;
        // true also deletes the disk cache, not only the in-memory one.
        webView.clearCache(true);
        webView.reload();
    }
}
