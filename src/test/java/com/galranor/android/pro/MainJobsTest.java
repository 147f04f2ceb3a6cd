/*
 * Robolectric tests that start the Main activity on a site URL and drive its WebView through the
 * shadow's client callbacks. They check which of three bottom navigation fragments is visible,
 * what JavaScript and URLs reach the WebView, and how back presses, downloads, file choosing, new
 * intents and rotation behave. setUp resets static fields before every start because Main reads
 * them across instances. The helpers finish, back and idle flush the main looper so that posted UI
 * changes land before assertions. The static rules extractFileName, isMainPage and
 * goBackIfPossible are checked directly on small inputs.
 */
package com.galranor.android.pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.WindowInsets;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import com.galranor.android.pro.host.Device;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    /**
     * The trailing slash matters: paths are appended as SITE + "home", and the same string is both
     * the intent extra and the expected loaded URL.
     */
    static final String SITE = "https://smart.site.example/";
    MainApplication app;
    Main main;
    WebView wv;
    ShadowWebView sw;

    @Before
    public void setUp() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        // Static state outlives one test in the same JVM. A leftover launch source would replace
        // the loaded URL, and a leftover last download URL could suppress the first download the
        // download test expects.
        MainApplication.launchSource = "";
        Main.lastDownloadUrl = null;
        app.siteUrl = SITE;
        app.fcmToken = "tok-1";
        // Connectivity is set before start because the load test shows that an offline start loads
        // nothing and only toasts.
        Device.wifi(app);
        main = start();
        wv = main.webView;
        sw = shadowOf(wv);
    }

    Main start() {
        // The main_url extra is the URL Main loads on start; the flag value is passed as it
        // stands.
        Intent i = new Intent(app, Main.class).setFlags(268468224).putExtra("main_url", SITE);
        return Robolectric.buildActivity(Main.class, i).setup().get();
    }

    /**
     * Page-finished handling and bridge callbacks post their UI work, so assertions made without
     * idling would still see the old visibility.
     */
    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void finish(String url) {
        sw.getWebViewClient().onPageFinished(wv, url);
        idle();
    }

    /**
     * Returns the root view of the fragment registered under the given tag; the three nav tags are
     * used below.
     */
    View nav(String tag) {
        return main.getSupportFragmentManager().findByTag(tag).view;
    }

    /**
     * Fails if more than one nav is visible at once; returns null when none is.
     */
    String shownNav() {
        String shown = null;
        for (String t : new String[]{"login_bottom_nav", "main_bottom_nav", "non_main_bottom_nav"}) {
            if (nav(t).getVisibility() == View.VISIBLE) {
                assertNull(shown);
                shown = t;
            }
        }
        return shown;
    }

    /**
     * onBackPressed first evaluates a script, and the test answers it through that script's
     * callback. "true" means an overlay was closed, so neither history navigation nor the exit
     * toast happens.
     */
    void back(String overlayClosed) {
        main.onBackPressed();
        sw.getLastEvaluatedJavascriptCallback().onReceiveValue(overlayClosed);
        idle();
    }

    @Test
    public void loadsMainUrlWithHeadersOrToastsOffline() throws Exception {
        String ver = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertNotNull(ver);
        assertEquals(SITE, sw.getLastLoadedUrl());
        Map<String, String> h = sw.getLastAdditionalHttpHeaders();
        assertEquals(ver, h.get("andVer"));
        assertEquals("tok-1", h.get("fcmToken"));

        // A second activity started while offline must load no URL and must toast a message
        // containing "(ver <versionName>)".
        Device.offline(app);
        Main off = start();
        assertNull(shadowOf(off.webView).getLastLoadedUrl());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("(ver " + ver + ")"));
    }

    @Test
    public void progressBarAndSplashFollowProgress() {
        WebChromeClient cc = sw.getWebChromeClient();
        cc.onProgressChanged(wv, 40);
        assertEquals(View.VISIBLE, main.progressBar.getVisibility());
        assertEquals(View.VISIBLE, main.splashImage.getVisibility());
        cc.onProgressChanged(wv, 100);
        assertEquals(View.GONE, main.progressBar.getVisibility());
        assertEquals(View.GONE, main.splashImage.getVisibility());
    }

    @Test
    public void pageFinishedInjectsBridgeAndPicksNav() {
        List<String> js = new ArrayList<>();
        WebView real = wv;
        // The subclass only records scripts, so page-finished injection can be counted exactly.
        // The real WebView is restored afterwards so that later finish calls go through the shadow
        // again.
        main.webView = new WebView(main) {
            @Override
            public void evaluateJavascript(String s, ValueCallback<String> cb) {
                js.add(s);
            }
        };
        // Because darkMode is set, the third injected script must carry the 'dark' theme value.
        main.app.darkMode = true;
        // A login URL yields exactly three scripts in order: an observer wired to onMoNavToggled,
        // the settings hook, and the theme script. It also selects the login nav.
        sw.getWebViewClient().onPageFinished(main.webView, SITE + "Account/Login");
        assertEquals(3, js.size());
        assertTrue(js.get(0).contains("MutationObserver") && js.get(0).contains("onMoNavToggled"));
        assertTrue(js.get(1).contains("onAppSettingsRequested"));
        assertTrue(js.get(2).contains("ubob-theme") && js.get(2).contains("'dark'"));
        assertEquals("login_bottom_nav", shownNav());
        main.webView = real;

        // "home" counts as a main page, so the main nav is shown and the theme script is the last
        // one evaluated.
        finish(SITE + "home");
        assertEquals("main_bottom_nav", shownNav());
        assertTrue(sw.getLastEvaluatedJavascript().contains("'dark'"));
        main.siteBridge.onMoNavToggled(true, SITE + "home");
        idle();
        assertEquals("non_main_bottom_nav", shownNav());
        main.siteBridge.onMoNavToggled(false, SITE + "home");
        main.siteBridge.onSearchPanelChanged(true, SITE + "home");
        idle();
        assertEquals("non_main_bottom_nav", shownNav());
        main.siteBridge.onSearchPanelChanged(false, SITE + "home");
        idle();
        assertEquals("main_bottom_nav", shownNav());

        View next = nav("non_main_bottom_nav").findViewById(R.id.btnNext);
        ImageView icon = nav("non_main_bottom_nav").findViewById(R.id.imgNext);
        // On a non-main page with no forward history, Next is disabled and shows icon _02. After
        // pushing board and board/1 and going back, a forward entry exists, so Next is enabled
        // with icon _01.
        finish(SITE + "board/1");
        assertEquals("non_main_bottom_nav", shownNav());
        assertFalse(next.isEnabled());
        assertEquals(R.drawable.icon_browser_forward_02, shadowOf(icon.getDrawable()).getCreatedFromResId());
        sw.pushEntryToHistory(SITE + "board");
        sw.pushEntryToHistory(SITE + "board/1");
        wv.goBack();
        finish(SITE + "board");
        assertTrue(next.isEnabled());
        assertEquals(R.drawable.icon_browser_forward_01, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void navButtonsDriveTheWebView() {
        // The menu button must evaluate exactly this jQuery click script.
        finish(SITE);
        nav("main_bottom_nav").findViewById(R.id.btnMenu).performClick();
        assertEquals("$('.menu-btn').trigger('click');", sw.getLastEvaluatedJavascript());

        // Two history entries make going back possible. Back and Next are checked by invocation
        // counts on the shadow, not by the resulting URL.
        sw.pushEntryToHistory(SITE + "a");
        sw.pushEntryToHistory(SITE + "b");
        wv.loadUrl(SITE + "b");
        finish(SITE + "b");
        View other = nav("non_main_bottom_nav");
        other.findViewById(R.id.btnBack).performClick();
        assertEquals(1, sw.getGoBackInvocations());
        other.findViewById(R.id.btnNext).performClick();
        assertEquals(1, sw.getGoForwardInvocations());

        // Home reloads SITE with the same extra headers as the first load, including fcmToken.
        other.findViewById(R.id.btnHome).performClick();
        assertEquals(SITE, sw.getLastLoadedUrl());
        assertEquals("tok-1", sw.getLastAdditionalHttpHeaders().get("fcmToken"));
    }

    @Test
    public void backPressClosesOverlayGoesBackOrExitsOnSecondPress() {
        // The overlay answer "true" stops the press there, so no toast appears.
        back("true");
        assertNull(ShadowToast.getTextOfLatestToast());

        // With history a then b, one back press navigates back once and shows no toast.
        sw.pushEntryToHistory(SITE + "a");
        sw.pushEntryToHistory(SITE + "b");
        back("false");
        assertEquals(1, sw.getGoBackInvocations());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Now nothing remains to go back to, so the first press only shows the exit toast. After
        // 2100 ms the window has lapsed, and the next press toasts again instead of finishing (two
        // toasts). A third press inside the window finishes the activity.
        back("false");
        assertEquals(main.getString(R.string.main_toast_finish_app), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        back("false");
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        back("false");
        assertTrue(main.isFinishing());
    }

    @Test
    public void downloadEnqueuesNamedRequestWithCookieOnce() {
        // The cookie stored for the site must be copied into the download request's Cookie header.
        CookieManager.getInstance().setCookie(SITE, "sid=abc");
        String url = SITE + "file/get?id=7";
        // The same URL is started twice but must be enqueued once. The disposition's "../x/"
        // prefix is stripped, so the title is just report.pdf.
        for (int i = 0; i < 2; i++) {
            sw.getDownloadListener().onDownloadStart(url, "ua", "attachment; filename=\"../x/report.pdf\"", "application/pdf", 9);
        }
        // With no disposition and no MIME type, the name comes from the URL path with the query
        // dropped: plan.hwp.
        sw.getDownloadListener().onDownloadStart(SITE + "docs/plan.hwp?v=2", "ua", null, null, 9);
        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(DownloadManager.class));
        assertEquals(2, dm.getRequestCount());
        DownloadManager.Request first = dm.getRequest(0);
        assertEquals("report.pdf", shadowOf(first).getTitle().toString());
        assertTrue(shadowOf(first).getRequestHeaders().contains(Pair.create("Cookie", "sid=abc")));
        assertEquals("plan.hwp", shadowOf(dm.getRequest(1)).getTitle().toString());
    }

    @Test
    public void fileChooserHandsPickedUriOrNull() {
        List<Uri[]> got = new ArrayList<>();
        // Minimal params. createIntent supplies the GET_CONTENT intent, which Main is expected to
        // wrap in an ACTION_CHOOSER intent.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"*/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return "t"; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
        };
        Uri picked = Uri.parse("content://media/doc/1");
        // Each round must return true and start a chooser with request code 1000. RESULT_OK hands
        // back the picked URI as a one-element array, and RESULT_CANCELED hands back null even
        // though data is attached.
        for (int result : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            assertTrue(sw.getWebChromeClient().onShowFileChooser(wv, got::add, params));
            IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(1000, started.requestCode);
            assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
            shadowOf(main).receiveResult(started.intent, result, new Intent().setData(picked));
        }
        assertArrayEquals(new Uri[]{picked}, got.get(0));
        assertNull(got.get(1));
    }

    @Test
    public void newIntentLoadsUrlAndRotationTogglesBars() {
        // A new intent loads its main_url. A non-empty launchSource takes precedence over the
        // extra and is reset to "" once used.
        main.onNewIntent(new Intent(app, Main.class).putExtra("main_url", SITE + "board"));
        assertEquals(SITE + "board", sw.getLastLoadedUrl());
        MainApplication.launchSource = SITE + "push/9";
        main.onNewIntent(new Intent(app, Main.class).putExtra("main_url", SITE));
        assertEquals(SITE + "push/9", sw.getLastLoadedUrl());
        assertEquals("", MainApplication.launchSource);

        // Landscape hides the status overlay and requests both status and navigation bars hidden;
        // portrait shows the overlay and requests both bars visible again.
        Configuration c = new Configuration(main.getResources().getConfiguration());
        c.orientation = Configuration.ORIENTATION_LANDSCAPE;
        main.onConfigurationChanged(c);
        assertEquals(View.GONE, main.statusOverlay.getVisibility());
        int bars = WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars();
        assertEquals(0, main.getWindow().getInsetsController().getRequestedVisibleTypes() & bars);
        c.orientation = Configuration.ORIENTATION_PORTRAIT;
        main.onConfigurationChanged(c);
        assertEquals(View.VISIBLE, main.statusOverlay.getVisibility());
        assertEquals(bars, main.getWindow().getInsetsController().getRequestedVisibleTypes() & bars);
    }

    @Test
    public void extractFileNameRules() {
        // Covers these cases in order: a quoted name with a trailing space; a single-quoted name
        // with a traversal path reduced to its base; a case-insensitive key where an unquoted
        // value ends at ';'; a percent-decoded last path segment with query and fragment dropped;
        // no disposition, falling back to URLUtil.guessFileName with the MIME type; and a filename
        // of "..", which is rejected and also falls back.
        String u = "https://h.example/get?id=1";
        assertEquals("a b.pdf", Main.extractFileName(u, "attachment; filename=\"a b.pdf\" ", null));
        assertEquals("x.txt", Main.extractFileName(u, "attachment; filename='../../etc/x.txt'", null));
        assertEquals("plain.txt", Main.extractFileName(u, "inline; FileName=plain.txt; size=3", null));
        assertEquals("보고서.pdf", Main.extractFileName("https://h.example/f/%EB%B3%B4%EA%B3%A0%EC%84%9C.pdf?a=1#p", "attachment", null));
        assertEquals(URLUtil.guessFileName(u, null, "application/pdf"), Main.extractFileName(u, null, "application/pdf"));
        String dir = "https://h.example/files/";
        assertEquals(URLUtil.guessFileName(dir, "attachment; filename=\"..\"", null), Main.extractFileName(dir, "attachment; filename=\"..\"", null));
    }

    @Test
    public void isMainPageRules() {
        // A host without a path, the root, home, anything under Main/, and dashboard with a query
        // all count as main pages. A post path and the empty string do not.
        for (String p : new String[]{"https://h.example", SITE, SITE + "home", SITE + "Main/x", SITE + "dashboard?t=1"}) {
            assertTrue(p, Main.isMainPage(p));
        }
        assertFalse(Main.isMainPage(SITE + "post/123"));
        assertFalse(Main.isMainPage(""));
    }

    @Test
    public void goBackIfPossibleRules() {
        assertFalse(main.goBackIfPossible());
        sw.pushEntryToHistory(SITE + "Account/Login");
        sw.pushEntryToHistory(SITE + "home");
        assertFalse(main.goBackIfPossible());
        sw.pushEntryToHistory(SITE + "board");
        assertTrue(main.goBackIfPossible());
        assertEquals(1, sw.getGoBackInvocations());
        assertEquals(SITE + "home", wv.getUrl());
    }
}
