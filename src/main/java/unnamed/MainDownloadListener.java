/*
 * Forwards each WebView download to Main.downloadFile with its URL, content disposition and MIME
 * type; the user agent and length are not passed on.
 */
package unnamed;

import android.webkit.DownloadListener;

import com.galranor.android.pro.Main;

/** Hands WebView downloads to Main.downloadFile. */
public final class MainDownloadListener implements DownloadListener {
    public final Main main;

    public MainDownloadListener(Main main) {
        this.main = main;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        main.downloadFile(url, contentDisposition, mimetype);
    }
}
