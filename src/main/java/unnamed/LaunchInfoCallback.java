/*
 * Handles results of the launch-info request for the launcher screen. On message 0 it copies the
 * site URL into the app and passes the image, today's date and the launch code to
 * accessLaunchImages. When a second stage is needed it hides the company layout, then either loads
 * the launch image or shows the launcher at once. Every message, 0 included, then goes to
 * LauncherMessageHandler.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import com.galranor.android.pro.LuncherActivity;
import com.galranor.android.pro.MainApplication;
import com.galranor.android.pro.utilities.SafeHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Applies the launch info (site URL, stored code, launch image), then hands every message to
 * LauncherMessageHandler for the options and the error toasts.
 */
public final class LaunchInfoCallback implements SafeHandler.SafeActivityCallback {
    public final LuncherActivity activity;
    public final boolean needsSecondStage;
    public final LauncherMessageHandler messageHandler;

    public LaunchInfoCallback(LuncherActivity activity, boolean needsSecondStage) {
        this.activity = activity;
        this.needsSecondStage = needsSecondStage;
        this.messageHandler = new LauncherMessageHandler(activity);
    }

    @Override
    public void handleMessage(Message msg, Activity act) {
        if (msg.what == 0) {
            // msg.obj is the "result" object {siteUrl, launchImg, optionList}.
            JSONObject info = (JSONObject) msg.obj;
            MainApplication app = activity.getApp();
            // When hasValue is false, siteUrl becomes an empty string rather than keeping any
            // earlier value.
            app.siteUrl = MainApplication.hasValue(info, "siteUrl") ? info.optString("siteUrl") : "";
            String launchImg = MainApplication.hasValue(info, "launchImg") ? info.optString("launchImg") : "";
            // Storing the code lets the next start request the launch info by itself.
            String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            app.accessLaunchImages(true, launchImg, today, activity.launchCode);
            if (needsSecondStage) {
                activity.layoutSetCompany.setVisibility(View.GONE);
            }
            if (launchImg.length() != 0) {
                // The fallback timer is set first, so a load that never reports still ends the
                // splash.
                activity.scheduleFallbackTimer();
                app.loadImage(launchImg, activity.imgBackground, new LauncherShowTask(activity, (byte) 0), new LauncherShowTask(activity, (byte) 1), launchImg);
            } else {
                // With no image there is nothing to wait for, so no fallback timer is set.
                new LauncherShowTask(activity, (byte) 2).execute();
            }
        }
        messageHandler.handleMessage(msg, act);
    }
}
