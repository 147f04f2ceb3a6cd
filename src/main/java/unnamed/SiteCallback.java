/*
 * Kotlin Function0 that, on each invoke, returns whatever Main.webView holds at that moment, so
 * callers see a replaced WebView without rebuilding the callback.
 */
package unnamed;

import android.webkit.WebView;

import com.galranor.android.pro.Main;

import kotlin.jvm.functions.Function0;

/** SiteBridge's WebView provider. Kind 1, the only one built, supplies Main's current WebView. */
public final class SiteCallback implements Function0<WebView> {
    public final Main main;
    public final byte kind;

    public SiteCallback(Main main, byte kind) {
        this.main = main;
        this.kind = kind;
    }

    @Override
    public WebView invoke() {
        return main.webView;
    }
}
