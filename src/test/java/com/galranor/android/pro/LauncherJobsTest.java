/*
 * Robolectric tests of LuncherActivity's company-code launch flow, run against a local
 * CompanyApiServer whose base URL replaces the application's API base. Replies arrive on other
 * threads, so waitFor polls a condition while draining the main looper, and idleFor drives the
 * fade timing on the looper clock. Launch-info parsing is tested directly by sending what-0
 * messages through a LauncherMessageHandler. Other tests cover the mail intent, the hidden server
 * dialog, the change-company round trip and the URI entry activity.
 */
package com.galranor.android.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galranor.android.pro.host.CompanyApiServer;
import com.galranor.android.pro.host.Device;
import com.galranor.android.pro.utilities.SafeHandler;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.FragmentBase;
import unnamed.LauncherMessageHandler;

@RunWith(RobolectricTestRunner.class)
public class LauncherJobsTest {
    private MainApplication app;
    private CompanyApiServer server;

    @Before
    public void setUp() throws Exception {
        // Cleared before each test because it is static application state.
        MainApplication.launchSource = "";
        app = (MainApplication) RuntimeEnvironment.getApplication();
        server = new CompanyApiServer();
        // Points API calls at the local server, so lastQuery records what the activity sent.
        app.apiBaseUrl = server.baseUrl;
        Device.wifi(app);
    }

    @After
    public void tearDown() {
        // Stops the server after every test, so the next test starts its own.
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        // Advances the main looper's clock by ms and runs whatever becomes due, which is how the 2
        // s timer and the fade end are reached without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Bounded by 10 s of real time; each pass sleeps 20 ms so worker threads can progress,
        // then runs what they posted.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            idle();
        }
        // Rechecked after the loop, so a timeout fails with an assertion instead of passing
        // silently.
        assertTrue(done.getAsBoolean());
    }

    private LuncherActivity launch(Intent intent) {
        return Robolectric.buildActivity(LuncherActivity.class, intent).setup().get();
    }

    private LuncherActivity launch() {
        // Uses the package's launcher intent, as a tap on the app icon would.
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private String pref(String file, String key) {
        // Returns null when the key was never written, which tests use to prove that nothing was
        // stored.
        return app.getSharedPreferences(file, 0).getString(key, null);
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Follows the fade: the 2 s timer, then the animation's end, to the started Main. */
    private Intent assertMainAfterFade(LuncherActivity a, String siteUrl) {
        // Before the timer fires nothing has started, and message 1 is queued.
        assertFalse(a.launchStarted);
        assertTrue(a.handler.hasMessages(1));
        idleFor(2000);
        assertTrue(a.launchStarted);
        // At 2 s the fade has begun, but Main starts only when the animation ends 700 ms later.
        assertNull(nextStarted());
        idleFor(700);
        Intent main = nextStarted();
        assertEquals(Main.class.getName(), main.getComponent().getClassName());
        assertEquals(siteUrl, main.getStringExtra("main_url"));
        assertTrue(a.isFinishing());
        return main;
    }

    /** Sends launch info what 0 through the message handler, as the API reply reaches it. */
    private void handle(LuncherActivity a, JSONObject info) {
        new SafeHandler(a, new LauncherMessageHandler(a)).obtainMessage(0, info).sendToTarget();
        // Runs the queued message, so its effects are visible when handle returns.
        idle();
    }

    /** Launch info with one option; a null value leaves optionValue out. */
    private static JSONObject option(String name, String value) throws Exception {
        // id is always present; name and optionValue are left out when null, to test missing
        // fields.
        JSONObject o = new JSONObject().put("id", "1");
        if (name != null) o.put("name", name);
        if (value != null) o.put("optionValue", value);
        return new JSONObject().put("optionList", new JSONArray().put(o));
    }

    private LuncherActivity typeAndTap(String code) {
        LuncherActivity a = launch();
        // Types the code and taps the button without idling, so callers see the state right after
        // the click.
        a.getEditCompanyCode().setText(code);
        a.getBtnSetCompany().performClick();
        return a;
    }

    // issue 2
    @Test
    public void launcherIntentWithoutStoredCodeShowsCompanyEntry() {
        // With no stored code, the entry form is visible on first launch.
        assertEquals(View.VISIBLE, launch().layoutSetCompany.getVisibility());
    }

    // 1
    @Test
    public void emptyCodeShakesFieldAndSendsNothing() throws Exception {
        LuncherActivity a = typeAndTap("");
        idle();
        // An empty code plays one shake animation, keeps the button enabled and shows no progress
        // dialog.
        assertEquals(1, shadowOf(a.getEditCompanyCode()).getAnimations().size());
        assertTrue(a.getBtnSetCompany().isEnabled());
        assertFalse(a.progressDialog.isShowing());
        // The pause gives a stray request time to arrive before asserting that the server saw
        // none.
        Thread.sleep(200);
        assertNull(server.lastQuery);
    }

    // 2
    @Test
    public void knownCodeAppliesThemeStoresCodeAndStartsMain() throws Exception {
        LuncherActivity a = typeAndTap("E492920");
        // Right after the tap the progress dialog shows, and the button stays disabled until a
        // reply arrives.
        assertTrue(a.progressDialog.isShowing());
        assertFalse(a.getBtnSetCompany().isEnabled());
        waitFor(() -> a.launchReady && a.readyToFinish);
        assertTrue(server.lastQuery.contains("launchCode=E492920"));
        assertFalse(a.progressDialog.isShowing());
        assertEquals(View.GONE, a.layoutSetCompany.getVisibility());
        // This code's theme option selects index 3; its colours are saved to ThemeInfo and the
        // code to LaunchLoginImgs.
        assertEquals(3, app.themeIndex);
        assertEquals("#009688", pref("ThemeInfo", "ThemeColor"));
        assertEquals("#ffab00", pref("ThemeInfo", "PointColor"));
        assertEquals("E492920", pref("LaunchLoginImgs", "launchCode"));
        assertMainAfterFade(a, "https://smart.site.example/");
    }

    // issue 14
    @Test
    public void firstStartWithoutThemeOptionOpensMain() throws Exception {
        LuncherActivity a = typeAndTap("E305817");
        waitFor(() -> a.launchReady && a.readyToFinish);
        // A code whose launch info has no theme option still reaches Main, and Main loads the URL
        // it was given.
        Intent start = assertMainAfterFade(a, "https://plain.site.example/");
        Main main = Robolectric.buildActivity(Main.class, start).setup().get();
        assertEquals("https://plain.site.example/", shadowOf(main.webView).getLastLoadedUrl());
    }

    // 3
    @Test
    public void unknownCodeToastsServerErrorAndKeepsEntry() throws Exception {
        LuncherActivity a = typeAndTap("NOPE");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The server's error text is shown as the toast, and no code is stored.
        assertEquals(CompanyApiServer.UNKNOWN_CODE_ERROR, ShadowToast.getTextOfLatestToast());
        assertTrue(a.getBtnSetCompany().isEnabled());
        assertEquals(View.VISIBLE, a.layoutSetCompany.getVisibility());
        assertFalse(a.progressDialog.isShowing());
        assertNull(pref("LaunchLoginImgs", "launchCode"));
    }

    // 4
    @Test
    public void storedCodeLaunchesByItself() throws Exception {
        // Saving a code first makes the activity hide the entry and query the server without any
        // tap.
        app.accessLaunchImages(true, "", "", "E239456");
        LuncherActivity a = launch();
        assertEquals(View.GONE, a.layoutSetCompany.getVisibility());
        waitFor(() -> a.launchReady);
        assertTrue(server.lastQuery.contains("launchCode=E239456"));
        assertEquals("#112233", pref("ThemeInfo", "ThemeColor"));
        assertEquals("#445566", pref("ThemeInfo", "PointColor"));
        assertMainAfterFade(a, "https://v3.site.example/");
    }

    // 5
    @Test
    public void askSendsMailOrToastsWithoutMailApp() {
        LuncherActivity a = launch();
        a.findViewById(R.id.txtAsk).performClick();
        // With no mail app resolvable, the tap toasts and starts nothing.
        assertEquals(app.getString(R.string.toast_no_email_app), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.mail";
        mail.activityInfo.name = "com.mail.Compose";
        // Registering a resolver for SENDTO with mailto: makes the second tap start the mail
        // intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
        a.findViewById(R.id.txtAsk).performClick();
        Intent sent = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto:", sent.getDataString());
        assertArrayEquals(new String[] {"helpdesk@service.example"}, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(app.getString(R.string.email_subject_company_code_inquiry), sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is these seven string resources joined in this order, with no separators.
        StringBuilder body = new StringBuilder();
        for (int id : new int[] {R.string.email_body_company_code_inquiry_part1, R.string.email_body_company_code_inquiry_part2,
                R.string.email_body_company_code_inquiry_part3, R.string.email_body_company_name_address,
                R.string.email_body_name, R.string.email_body_contact, R.string.email_body_id}) {
            body.append(app.getString(id));
        }
        assertEquals(body.toString(), sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    private Dialog tapHiddenOption(LuncherActivity a) {
        Dialog before = ShadowDialog.getLatestDialog();
        // Four taps do nothing; the dialog appears only on the fifth.
        for (int i = 0; i < 4; i++) a.btnHiddenOption.performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
        a.btnHiddenOption.performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotSame(before, d);
        assertTrue(d.isShowing());
        return d;
    }

    // 6
    @Test
    public void hiddenOptionDialogSwitchesServerAndPicksPreset() {
        LuncherActivity a = launch();
        Dialog d = tapHiddenOption(a);
        CheckBox box = d.findViewById(R.id.checkTestServer);
        assertFalse(box.isChecked());
        // Checking the box switches the API base to the test server's and persists useTestServer
        // as true.
        box.performClick();
        assertEquals("https://test-api.example/api/", app.apiBaseUrl);
        assertTrue(app.getSharedPreferences("serverSettings", 0).getBoolean("useTestServer", false));
        ((ViewGroup) d.findViewById(R.id.companyOptionsList)).getChildAt(1).performClick();
        idle();
        assertEquals("E239456", a.getEditCompanyCode().getText().toString());
        assertFalse(d.isShowing());

        d = tapHiddenOption(a);
        box = d.findViewById(R.id.checkTestServer);
        // The dialog reopens showing the saved setting, and unchecking restores the other base.
        assertTrue(box.isChecked());
        box.performClick();
        assertEquals("https://api.example/api/", app.apiBaseUrl);
        assertFalse(app.getSharedPreferences("serverSettings", 0).getBoolean("useTestServer", true));
        // The cancel button is found as the last child of the checkbox's grandparent, and its text
        // is checked.
        ViewGroup content = (ViewGroup) box.getParent().getParent();
        View cancel = content.getChildAt(content.getChildCount() - 1);
        assertEquals(app.getString(R.string.cancel), ((TextView) cancel).getText().toString());
        cancel.performClick();
        idle();
        assertFalse(d.isShowing());
    }

    // 7
    @Test
    public void changeCompanyReturnsToClearedEntry() throws Exception {
        // Starts from a stored code, image and user id on the login page, whose bottom nav offers
        // a change-company button.
        app.accessLaunchImages(true, "img", "20240101", "E492920");
        app.userId = "user";
        Intent start = new Intent(app, Main.class).putExtra("main_url", "https://smart.site.example/Account/Login");
        Main main = Robolectric.buildActivity(Main.class, start).setup().get();
        idle();
        FragmentBase nav = main.getSupportFragmentManager().findByTag("login_bottom_nav");
        nav.view.findViewById(R.id.btnChangeCompany).performClick();
        Intent back = nextStarted();
        assertEquals(LuncherActivity.class.getName(), back.getComponent().getClassName());
        // The return intent asks the launcher to skip its animation and clear the company info.
        assertTrue(back.getBooleanExtra("skipLuncherAnimation", false));
        assertTrue(back.getBooleanExtra("clearCompanyInfo", false));
        assertTrue(main.isFinishing());

        LuncherActivity a = launch(back);
        assertEquals(View.VISIBLE, a.layoutSetCompany.getVisibility());
        // Clearing writes empty strings rather than removing keys and resets the user id, and no
        // query is sent.
        assertEquals("", pref("LaunchLoginImgs", "launchCode"));
        assertEquals("", pref("LaunchLoginImgs", "launchImg"));
        assertEquals("", app.userId);
        Thread.sleep(200);
        assertNull(server.lastQuery);
    }

    // 8
    @Test
    public void openLoginForwardsDataUri() {
        // OpenLogin passes the full data URI on as schemeUrl and finishes, and the launcher keeps
        // that value.
        Uri uri = Uri.parse("galranorpro://login?fromWhat=web");
        OpenLogin open = Robolectric.buildActivity(OpenLogin.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        Intent next = nextStarted();
        assertEquals(LuncherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(uri.toString(), next.getStringExtra("schemeUrl"));
        assertTrue(open.isFinishing());
        assertEquals(uri.toString(), launch(next).schemeUrl);
    }

    @Test
    public void themeNumberIsParsedFromOptionValue() throws Exception {
        LuncherActivity a = launch();
        // The digit in Theme3_x gives index 3; the whole value becomes launchTarget, and the
        // colours follow the index.
        handle(a, option("테마", "Theme3_x"));
        assertEquals(3, app.themeIndex);
        assertEquals("Theme3_x", app.launchTarget);
        assertEquals("#009688", app.themeColor);
        assertEquals("#ffab00", app.pointColor);
        assertTrue(a.launchReady);

        // unparseable: the index and colours stay, the current colours are still saved
        app.themeColor = "#abcdef";
        handle(a, option("테마", "ThemeX_y"));
        assertEquals(3, app.themeIndex);
        assertEquals("ThemeX_y", app.launchTarget);
        // The colour set just before is what gets saved, showing the save still happens after the
        // parse fails.
        assertEquals("#abcdef", pref("ThemeInfo", "ThemeColor"));
    }

    @Test
    public void customColoursAreParsedByPosition() throws Exception {
        LuncherActivity a = launch();
        // Values are read by position, not key: the first becomes the theme colour and the second
        // the point colour, with spaces and extra '#' dropped.
        handle(a, option("커스텀테마", "{\"theme\": \"112233\" , \"point\": \" ##445566\"}"));
        assertEquals("#112233", app.themeColor);
        assertEquals("#445566", app.pointColor);

        // Here point comes first, so its value becomes the theme colour, and the empty second
        // value falls back to #ffffff.
        handle(a, option("커스텀테마", "{\"point\":\"#010203\",\"theme\":\"\"}"));
        assertEquals("#010203", app.themeColor);
        assertEquals("#ffffff", app.pointColor);

        // fewer than two entries: no colour changes, the current ones are saved
        handle(a, option("커스텀테마", "{\"theme\":\"#778899\"}"));
        assertEquals("#010203", app.themeColor);
        assertEquals("#ffffff", pref("ThemeInfo", "PointColor"));
    }

    @Test
    public void missingOptionFieldsChangeNothing() throws Exception {
        LuncherActivity a = launch();
        app.themeColor = "#123456";
        // Empty info still marks launch ready. A missing name, a missing value or a JSON null
        // value each leave the index, target and colours unchanged and save nothing.
        handle(a, new JSONObject());
        assertTrue(a.launchReady);
        handle(a, option(null, "Theme3_x"));
        handle(a, option("테마", null));
        JSONObject nullValue = option("테마", "Theme3_x");
        nullValue.getJSONArray("optionList").getJSONObject(0).put("optionValue", JSONObject.NULL);
        handle(a, nullValue);
        assertEquals(1, app.themeIndex);
        assertEquals("Main", app.launchTarget);
        assertEquals("#123456", app.themeColor);
        assertNull(pref("ThemeInfo", "ThemeColor"));

        // A custom option without a value still saves the current colours.
        handle(a, option("커스텀테마", null));
        assertEquals("#123456", pref("ThemeInfo", "ThemeColor"));
    }

    @Test
    public void proceedIfReadyWaitsForLaunchInfoThenTimer() {
        LuncherActivity a = launch();
        // Without launchReady, nothing is scheduled.
        a.proceedIfReady();
        assertFalse(a.handler.hasMessages(1));

        a.launchReady = true;
        a.proceedIfReady();
        idleFor(1500);
        a.proceedIfReady(); // restarts: only the last call counts
        // 1500 plus 1999 ms would have passed the first timer, yet launch comes exactly 2000 ms
        // after the last call.
        idleFor(1999);
        assertFalse(a.launchStarted);
        idleFor(1);
        assertTrue(a.launchStarted);
        assertNotNull(a.layoutLuncher.getAnimation());
    }

    @Test
    public void fadeOutRunsOnceAndStartsMainOnce() {
        LuncherActivity a = launch();
        app.siteUrl = "https://smart.site.example/";
        a.launchReady = true;
        a.proceedIfReady();
        // Fading cancels the pending timer; repeated fade or proceed calls keep the same animation
        // and schedule nothing.
        a.fadeOutLuncher();
        assertFalse(a.handler.hasMessages(1));
        Object fade = a.layoutLuncher.getAnimation();
        a.fadeOutLuncher();
        a.proceedIfReady();
        assertSame(fade, a.layoutLuncher.getAnimation());
        assertFalse(a.handler.hasMessages(1));
        idleFor(3000);
        // Main is started exactly once, with the site URL.
        assertEquals("https://smart.site.example/", nextStarted().getStringExtra("main_url"));
        assertNull(nextStarted());

        LuncherActivity finishing = launch();
        // A finishing activity does not start the fade.
        finishing.finish();
        finishing.fadeOutLuncher();
        assertFalse(finishing.launchStarted);
    }

    @Test
    public void skipAnimationFlagsHoldTheEntry() {
        LuncherActivity a = launch(new Intent(app, LuncherActivity.class).putExtra("skipLuncherAnimation", true));
        assertEquals(View.VISIBLE, a.layoutSetCompany.getVisibility());
        // skipLuncherAnimation shows the entry at once and hides the background, and
        // proceedIfReady then schedules nothing.
        assertEquals(View.GONE, a.imgBackground.getVisibility());
        a.proceedIfReady();
        assertFalse(a.handler.hasMessages(1));
        assertNull(a.layoutLuncher.getAnimation());

        // skipAnimation with the flag not FALSE fades at once, but only when ready to finish
        a.launchStarted = false;
        a.readyToFinish = false;
        a.pendingAnimationFlag = null;
        a.proceedIfReady();
        assertFalse(a.launchStarted);
        // readyToFinish gates the immediate fade: false does nothing, and true starts the fade
        // without any timer.
        a.readyToFinish = true;
        a.proceedIfReady();
        assertTrue(a.launchStarted);
        assertFalse(a.handler.hasMessages(1));
    }
}
