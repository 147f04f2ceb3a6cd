/*
 * Chrome client tied to Main through its public fields, which must all be set before the WebView
 * reports progress or asks for a file. Progress under 100 shows the bar; 100 hides it and the
 * splash image, which stays hidden for later loads. A file request is parked on Main and sent
 * through the system chooser.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galranor.android.pro.Main;

/**
 * Main's chrome client: shows the progress bar while a page loads, hides the splash once one has
 * completed, and opens the file chooser for uploads.
 */
public final class MainChromeClient extends WebChromeClient {
    public Main activity;
    public ImageView splashImage;
    public ProgressBar progressBar;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress < 100) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            splashImage.setVisibility(View.GONE);
        }
    }

    /**
     * The callback is answered in Main.onActivityResult for request 1000, with the picked file or
     * null when the chooser was cancelled.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        activity.filePathCallback = filePathCallback;
        Intent chooser = Intent.createChooser(fileChooserParams.createIntent(), fileChooserParams.getTitle());
        activity.startActivityForResult(chooser, 1000);
        // Returning true tells the WebView that the callback will be answered.
        return true;
    }
}
