/*
 * Runs one app session under Robolectric: starts a local CompanyApiServer, points the
 * application's apiBaseUrl at it, sets Wi-Fi and builds LuncherActivity from the launcher intent.
 * Given the code property, it types it and taps the button, then idles the main looper for up to
 * 200 rounds until an activity start or a toast appears, and opens Main only for a start.
 */
package com.galranor.android.pro.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galranor.android.pro.LuncherActivity;
import com.galranor.android.pro.Main;
import com.galranor.android.pro.MainApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric (run by {@link RunApp#main}): the company API stand-in on
 * 127.0.0.1, the device on Wi-Fi, LuncherActivity from the launcher intent. With -Dcode=... it types
 * the code, taps the button and follows the launch to Main. Not a test: Surefire does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSession {
    @Test
    public void run() throws Exception {
        CompanyApiServer api = new CompanyApiServer();
        try {
            AndroidKeyStoreProvider.install();
            MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
            app.apiBaseUrl = api.baseUrl;
            Device.wifi(app);
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            LuncherActivity luncher = Robolectric.buildActivity(LuncherActivity.class, launcher).setup().get();
            System.out.println("[app] screen: LuncherActivity");
            print(luncher.getWindow().getDecorView(), "  ");

            String code = System.getProperty("code", "");
            if (code.isEmpty()) return;
            System.out.println("[app] type company code '" + code + "' and tap btnSetCompany");
            luncher.getEditCompanyCode().setText(code);
            luncher.getBtnSetCompany().performClick();
            Intent next = null;
            for (int i = 0; i < 200 && next == null && ShadowToast.getTextOfLatestToast() == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(luncher).getNextStartedActivity();
            }
            if (next == null) {
                System.out.println("[app] toast: " + ShadowToast.getTextOfLatestToast());
                print(luncher.getWindow().getDecorView(), "  ");
                return;
            }
            Main main = Robolectric.buildActivity(Main.class, next).setup().get();
            System.out.println("[app] screen: Main");
            System.out.println("  loaded url: " + shadowOf(main.webView).getLastLoadedUrl());
            System.out.println("  headers:    " + shadowOf(main.webView).getLastAdditionalHttpHeaders());
            // The page finishes loading, as the WebView would report it.
            shadowOf(main.webView).getWebViewClient().onPageFinished(main.webView, main.webView.getUrl());
            shadowOf(Looper.getMainLooper()).idle();
            print(main.findViewById(com.galranor.android.pro.R.id.bottomNavContainer), "  ");
        } finally {
            api.stop();
        }
    }

    /** Prints each shown view that has an id, with its text, indented by depth. */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getId() > 0) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            String name;
            try {
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                name = String.valueOf(view.getId());
            }
            System.out.println(indent + name + " (" + view.getClass().getSimpleName() + ")" + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
