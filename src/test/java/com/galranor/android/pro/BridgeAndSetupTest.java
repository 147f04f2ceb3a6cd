/*
 * Robolectric tests that start Main on a home URL and take the JavaScript interface registered as
 * "Android" as the bridge. Bridge callbacks run on a separate thread, then the main looper is
 * drained, so UI work they post is visible to the asserts. Calls that produce scripts are checked
 * by comparing the WebView shadow's last evaluated script before and after each call. Setup tests
 * build SetupActivity next to the live Main and check clicks against Main, application fields,
 * preferences and toasts.
 */
package com.galranor.android.pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galranor.android.pro.host.Device;
import com.galranor.android.pro.setup.SetupActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BridgeAndSetupTest {
    private static final String HOME = "https://smart.site.example/";
    private MainApplication app;
    private ActivityController<Main> controller;
    private Main main;
    private SiteBridge bridge;
    private ShadowWebView web;

    @Before
    public void setUp() {
        // The field is static, so it is reset before each test instead of relying on a fresh
        // value.
        MainApplication.launchSource = "";
        app = (MainApplication) RuntimeEnvironment.getApplication();
        Device.wifi(app);
        // setup() drives the activity through create, start, resume and visible, so the WebView
        // and bridge exist when they are read below.
        controller = Robolectric.buildActivity(Main.class,
                new Intent(app, Main.class).putExtra("main_url", HOME)).setup();
        main = controller.get();
        web = shadowOf(main.webView);
        bridge = (SiteBridge) web.getJavascriptInterface("Android");
        // Drains work Main posted during start-up, so each test begins from a settled UI.
        idle();
    }

    private static void idle() {
        // Runs every task already queued on the main looper, including posts made from bridge
        // threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs r on a non-UI thread (as the JS bridge thread would), then lets the UI thread run. */
    private static void fromPage(Runnable r) throws InterruptedException {
        Thread t = new Thread(r);
        t.start();
        // join waits at most 10 s, so a hung call fails the asserts instead of blocking the run.
        t.join(10_000);
        idle();
    }

    private boolean shown(String tag) {
        // A fragment whose view is still null counts as not shown.
        View v = main.getSupportFragmentManager().findByTag(tag).view;
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    /** Runs a public bridge call and returns the script it evaluated (which must be a new one). */
    private String eval(Runnable call) {
        String before = web.getLastEvaluatedJavascript();
        call.run();
        String js = web.getLastEvaluatedJavascript();
        assertNotNull(js);
        // Requiring a different script proves this call evaluated something, rather than leaving
        // an earlier result in place.
        assertNotEquals(before, js);
        return js;
    }

    private SetupActivity setup() {
        return Robolectric.buildActivity(SetupActivity.class).setup().get();
    }

    // 1
    @Test
    public void appSettingsRequestOpensSetupOnlyFromWebPages() throws Exception {
        // An http(s) page may open settings; the next started activity must be SetupActivity.
        fromPage(() -> bridge.onAppSettingsRequested("https://smart.site.example/mypage"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SetupActivity.class.getName(), next.getComponent().getClassName());

        // javascript: and file: pages are refused, so no further activity is started.
        fromPage(() -> bridge.onAppSettingsRequested("javascript:Android.onAppSettingsRequested(1)"));
        fromPage(() -> bridge.onAppSettingsRequested("file:///sdcard/x.html"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // 2
    @Test
    public void drawerAndSearchPanelSwitchBottomNav() throws Exception {
        // Opening the drawer swaps the main bottom nav for the non-main one, and closing it swaps
        // them back.
        fromPage(() -> bridge.onMoNavToggled(true, HOME));
        assertTrue(main.mobileNavOpen);
        assertTrue(shown("non_main_bottom_nav"));
        assertFalse(shown("main_bottom_nav"));

        fromPage(() -> bridge.onMoNavToggled(false, HOME));
        assertFalse(main.mobileNavOpen);
        assertTrue(shown("main_bottom_nav"));
        assertFalse(shown("non_main_bottom_nav"));

        fromPage(() -> bridge.onSearchPanelChanged(true, HOME));
        assertTrue(main.searchPanelOpen);
        assertTrue(shown("non_main_bottom_nav"));

        fromPage(() -> bridge.onSearchPanelChanged(false, HOME));
        assertFalse(main.searchPanelOpen);
        assertTrue(shown("main_bottom_nav"));

        // A page that is not http(s) changes nothing.
        fromPage(() -> bridge.onSearchPanelChanged(true, "file:///x"));
        assertFalse(main.searchPanelOpen);
        assertTrue(shown("main_bottom_nav"));
    }

    // 3
    @Test
    public void publicCallsEvaluateTheirScripts() throws Exception {
        eval(bridge::toggleMobileNav);
        eval(bridge::clickDarkModeToggle);
        eval(bridge::injectAppSettingsHook);
        eval(bridge::injectObservers);

        assertTrue(eval(() -> bridge.syncDarkMode(true)).contains("var target = 'dark';"));
        assertTrue(eval(() -> bridge.syncDarkMode(false)).contains("var target = 'light';"));

        // Quotes and backslashes check that credentials are embedded as JSON string literals,
        // exactly as JSONObject.quote renders them.
        String id = "a\"b\\c'", pw = "p'\"w";
        String fill = eval(() -> bridge.injectLoginAutoFill(id, pw, false));
        assertTrue(fill.contains("userSetter.call(user, " + JSONObject.quote(id) + ");"));
        assertTrue(fill.contains("userSetter.call(password, " + JSONObject.quote(pw) + ");"));
        // With autoLogin false the script must not touch the login call or button; with true it
        // must include both.
        assertFalse(fill.contains("login()") || fill.contains("btnLogin"));
        String auto = eval(() -> bridge.injectLoginAutoFill(id, pw, true));
        assertTrue(auto.contains("login()") && auto.contains("btnLogin"));
    }

    // 3: closeSiteOverlay's answer comes back on the UI thread.
    @Test
    public void closeSiteOverlayAnswersOnUiThread() throws Exception {
        AtomicReference<Boolean> closed = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        String js = eval(() -> bridge.closeSiteOverlay(true, c -> {
            closed.set(c);
            thread.set(Thread.currentThread());
        }));
        // The script ends by calling its function with the argument, here true.
        assertTrue(js.endsWith("})(true)"));
        // The evaluation callback is fired from another thread, to show that the bridge hands the
        // answer to the main thread before calling back.
        fromPage(() -> web.getLastEvaluatedJavascriptCallback().onReceiveValue("true"));
        assertEquals(Boolean.TRUE, closed.get());
        assertSame(Looper.getMainLooper().getThread(), thread.get());
    }

    // 4
    @Test
    public void closeButtonReturnsToMain() {
        SetupActivity setup = setup();
        // Close finishes only SetupActivity, and Main stays alive underneath.
        setup.findViewById(R.id.btnClose).performClick();
        idle();
        assertTrue(setup.isFinishing());
        assertFalse(main.isFinishing());
    }

    // 5
    @Test
    public void clearCacheRefreshesPageAndToastsEvenWithoutMain() {
        String msg = app.getString(R.string.setup_msg_cache_refreshed);
        SetupActivity setup = setup();
        setup.findViewById(R.id.lauoutClearCache).performClick();
        idle();
        assertTrue(web.wasClearCacheCalled());
        assertEquals(1, web.getReloadInvocations());
        assertEquals(msg, ShadowToast.getTextOfLatestToast());

        // After Main is destroyed the application's refresh action is null, yet a second click
        // still toasts and the reload count stays at 1.
        controller.pause().stop().destroy();
        assertNull(app.refreshUiCacheAction);
        ShadowToast.reset();
        setup.findViewById(R.id.lauoutClearCache).performClick();
        idle();
        assertEquals(1, web.getReloadInvocations());
        assertEquals(msg, ShadowToast.getTextOfLatestToast());
    }

    // 6
    @Test
    public void darkModeRowFlipsSavesAndSyncsSite() {
        SetupActivity setup = setup();
        // Starts unchecked; one row click must check the toggle, set app.darkMode, persist
        // DarkMode and evaluate the dark sync script.
        assertFalse(setup.darkModeToggle.isChecked());
        setup.findViewById(R.id.layoutDarkMode).performClick();
        idle();
        assertTrue(setup.darkModeToggle.isChecked());
        assertTrue(app.darkMode);
        assertTrue(app.getSharedPreferences("ThemeInfo", Context.MODE_PRIVATE).getBoolean("DarkMode", false));
        assertTrue(web.getLastEvaluatedJavascript().contains("var target = 'dark';"));
    }
}
