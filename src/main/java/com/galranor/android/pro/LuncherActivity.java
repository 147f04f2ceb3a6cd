/*
 * Runs a launch screen that either fetches launch info for a stored code or shows a company-code
 * entry panel. onCreate styles the window, builds a progress dialog and binds views, then takes
 * one of three paths: skip the animation and show the panel, show the panel when no code is
 * stored, or send the launch-info request. The flags launchStarted, skipAnimation,
 * pendingAnimationFlag, readyToFinish and launchReady are public state shared with the helper
 * classes. proceedIfReady, scheduleFallbackTimer and fadeOutLuncher all read them to decide
 * between a delayed handler message and the fade-out. applyOrientation shows or hides the system
 * bars, both at creation and on configuration changes.
 */
package com.galranor.android.pro;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galranor.android.pro.utilities.SafeHandler;

import org.json.JSONObject;

import unnamed.ActivityHolder;
import unnamed.ActionClickListener;
import unnamed.BaseActivity;
import unnamed.ProgressCancelListener;
import unnamed.ApiClient;
import unnamed.BackgroundTarget;
import unnamed.WindowBarController;
import unnamed.SplashAnimationListener;
import unnamed.LaunchHandler;
import unnamed.AppUtils;
import unnamed.LaunchInfoCallback;
import unnamed.AppInitializer;
import unnamed.AppLocaleManager;
import unnamed.DrawableLoader;
import unnamed.DecorViewWrapper;

public final class LuncherActivity extends BaseActivity {
    /**
     * Set in onCreate. getApp throws through throwUninitialized if it is read before then.
     */
    public MainApplication app;
    public Dialog progressDialog;
    public FrameLayout layoutLuncher;
    public FrameLayout layoutSetCompany;
    public FrameLayout btnHiddenOption;
    public ImageView imgBackground;
    public EditText editCompanyCode;
    public ImageButton btnSetCompany;
    /**
     * Stays empty unless the intent carries a non-empty "schemeUrl" extra.
     */
    public String schemeUrl = "";
    /**
     * Set on the first fade-out or on the skip path. Once true, fadeOutLuncher returns at once,
     * scheduleFallbackTimer does nothing, and proceedIfReady no longer schedules its 2000 ms
     * message.
     */
    public boolean launchStarted;
    public boolean skipAnimation;
    /**
     * Boxed so that null differs from FALSE. proceedIfReady's fade branch needs a value other than
     * FALSE, so null and TRUE both allow it.
     */
    public Boolean pendingAnimationFlag;
    public boolean readyToFinish;
    public boolean launchReady;
    public int counter;
    public View overlayView;
    /**
     * Sent as "launchCode" in the launch-info request. It is filled from entry 2 of the stored
     * launch images.
     */
    public String launchCode = "";

    /**
     * Always true, so every `isMessageOne ? 1 : 0` below picks message 1. All scheduling and
     * cancelling therefore targets that one message.
     */
    public final boolean isMessageOne = true;
    public final LaunchHandler handler = new LaunchHandler(this);
    public final SplashAnimationListener animationListener = new SplashAnimationListener(this);

    /**
     * Posts companyId (the app's userId) and launchCode to the launch-info endpoint. The reply
     * goes through a SafeHandler wrapping a LaunchInfoCallback that carries needsSecondStage. If
     * building the JSON or starting the request throws, nothing is sent and no callback runs.
     */
    public final void requestLaunchInfo(boolean needsSecondStage) {
        SafeHandler shandler = new SafeHandler(this, new LaunchInfoCallback(this, needsSecondStage));
        try {
            JSONObject params = new JSONObject();
            params.put("companyId", getApp().userId);
            params.put("launchCode", launchCode);
            ApiClient.request("v2/companyinfo/$launchinfo", params, shandler, getApp(), this, 1);
        } catch (Exception ex) {
            // request setup errors are ignored
        }
    }

    /**
     * Runs at most once while launchStarted stays true. It first cancels pending message 1 so the
     * timer cannot fire again during the fade.
     */
    public final void fadeOutLuncher() {
        if (launchStarted || isFinishing()) return;
        launchStarted = true;

        handler.removeMessages(isMessageOne ? 1 : 0);

        // Fades alpha from 1 to 0 with a 100 ms start offset and a 500 ms duration, so the layout
        // is fully transparent 600 ms after the call. The shared animationListener receives the
        // animation events.
        Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setAnimationListener(animationListener);
        fadeOut.setInterpolator(new AccelerateInterpolator(1.0f));
        fadeOut.setStartOffset(100);
        fadeOut.setDuration(500);

        View layout = layoutLuncher;
        if (layout == null) {
            // throwUninitialized is expected to throw. If it returns, `throw null` raises a
            // NullPointerException, so the method never continues with a null layout.
            AppUtils.throwUninitialized("layoutLuncher");
            throw null;
        }
        layout.startAnimation(fadeOut);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies system bar visibility for the new orientation without recreating the
        // activity.
        applyOrientation(newConfig.orientation);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitializer.initialize(this);

        // darkMode true passes 2 to setNightMode, otherwise 1. This happens before setTheme and
        // setContentView so the layout inflates in that mode.
        int mode = ((MainApplication) getApplication()).darkMode ? 2 : 1;
        AppLocaleManager.setNightMode(mode);
        setTheme(com.galranor.android.pro.R.style.AppTheme_NoActionBar);
        ((ActivityHolder) getDelegate()).applyNightMode(true, true);
        setContentView(com.galranor.android.pro.R.layout.activity_luncher);

        app = (MainApplication) getApplication();

        // Must be stored before applyOrientation below, so that the first call can hide or show
        // this view.
        overlayView = getApp().applySystemBarStyle(this);

        Configuration cfg = getResources().getConfiguration();
        applyOrientation(cfg.orientation);

        // Restored instance state: terminate the process
        if (savedInstanceState != null) {
            // Any restored instance state ends the whole process instead of rebuilding the screen.
            // The exception line only marks that execution cannot continue.
            System.exit(0);
            throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
        }

        // Reads the saved theme (the false argument) and copies its ThemeColor and PointColor into
        // the application.
        ContentValues themeInfo = getApp().accessThemeInfo(false);
        getApp().themeColor = themeInfo.getAsString("ThemeColor");
        getApp().pointColor = themeInfo.getAsString("PointColor");

        // Builds a translucent, cancellable wait dialog with grey text and a grey-tinted spinner.
        // It is stored in progressDialog but not shown here.
        Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        // The no-title feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.galranor.android.pro.R.layout.custom_progress_dialog);
        View msgView = dialog.findViewById(com.galranor.android.pro.R.id.txtMsg);
        ((TextView) msgView).setTextColor(Color.parseColor("#9a9a9a"));
        View progressView = dialog.findViewById(com.galranor.android.pro.R.id.progressBar);
        ProgressBar progressBar = (ProgressBar) progressView;
        Resources resources = getResources();
        Drawable drawable = DrawableLoader.getDrawable(resources, com.galranor.android.pro.R.drawable.custom_progress_background, null);
        // getDrawable can return null. The tint is then skipped and the progress bar receives a
        // null indeterminate drawable.
        if (drawable != null) {
            drawable.setColorFilter(Color.parseColor("#9a9a9a"), PorterDuff.Mode.SRC_IN);
        }
        progressBar.setIndeterminateDrawable(drawable);
        ((TextView) msgView).setText("PLEASE WAIT..");
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new ProgressCancelListener());
        progressDialog = dialog;

        View luncherView = findViewById(com.galranor.android.pro.R.id.layoutLuncher);
        layoutLuncher = (FrameLayout) luncherView;

        View setCompanyView = findViewById(com.galranor.android.pro.R.id.layoutSetCompany);
        layoutSetCompany = (FrameLayout) setCompanyView;

        View hiddenOptionView = findViewById(com.galranor.android.pro.R.id.btnHiddenOption);
        btnHiddenOption = (FrameLayout) hiddenOptionView;

        View backgroundView = findViewById(com.galranor.android.pro.R.id.imgBackground);
        imgBackground = (ImageView) backgroundView;

        View companyCodeView = findViewById(com.galranor.android.pro.R.id.editCompanyCode);
        editCompanyCode = (EditText) companyCodeView;

        View setCompanyButtonView = findViewById(com.galranor.android.pro.R.id.btnSetCompany);
        btnSetCompany = (ImageButton) setCompanyButtonView;
        // Each click listener gets this activity and its own byte code: 0 for the set-company
        // button, 1 for txtAsk, 2 for the hidden option.
        getBtnSetCompany().setOnClickListener(new ActionClickListener(this, (byte) 0));

        findViewById(com.galranor.android.pro.R.id.txtAsk).setOnClickListener(new ActionClickListener(this, (byte) 1));

        // Entry 2 of the stored launch images becomes the launch code. A null entry becomes "",
        // which selects the "no code" branch below.
        String prop = getApp().accessLaunchImages(false, "", "", "")[2];
        if (prop == null) prop = "";

        boolean skipLuncherAnimation = getIntent().getBooleanExtra("skipLuncherAnimation", false);
        boolean clearCompanyInfo = getIntent().getBooleanExtra("clearCompanyInfo", false);
        // Wipes the stored company state: it cancels any Glide load into the background, clears
        // the image, writes empty launch images, and blanks userId, token, nickname, themeColor
        // and the saved user info.
        if (clearCompanyInfo) {
            Glide.getRetriever(this).get(this).clear(new BackgroundTarget(imgBackground));
            ImageView imgBackground2 = imgBackground;
            if (imgBackground2 == null) {
                AppUtils.throwUninitialized("imgBackground");
                throw null;
            }
            imgBackground2.setImageDrawable(null);
            getApp().accessLaunchImages(true, "", "", "");
            getApp().userId = "";
            getApp().token = "";
            getApp().nickname = "";
            getApp().themeColor = "";
            getApp().accessUserInfo("", true);
        }

        // The skip extra wins over a stored code. An empty code shows the entry panel. Any other
        // code starts the launch-info request.
        if (skipLuncherAnimation) {
            imgBackground.setVisibility(View.GONE);
            findViewById(com.galranor.android.pro.R.id.imgTop).setVisibility(View.GONE);
            findViewById(com.galranor.android.pro.R.id.imgCenter).setVisibility(View.GONE);
            findViewById(com.galranor.android.pro.R.id.imgBottom).setVisibility(View.GONE);
            findViewById(com.galranor.android.pro.R.id.imgAWDMark).setVisibility(View.GONE);
            View layout2 = layoutSetCompany;
            if (layout2 == null) {
                AppUtils.throwUninitialized("layoutSetCompany");
                throw null;
            }
            layout2.setVisibility(View.VISIBLE);
            // Marks everything ready without a fade: launchStarted true alone makes fadeOutLuncher
            // and scheduleFallbackTimer return immediately.
            launchStarted = true;
            skipAnimation = true;
            pendingAnimationFlag = Boolean.FALSE;
            readyToFinish = true;
            launchReady = true;
        } else if (prop.equals("")) {
            View layout3 = layoutSetCompany;
            if (layout3 == null) {
                AppUtils.throwUninitialized("layoutSetCompany");
                throw null;
            }
            layout3.setVisibility(View.VISIBLE);
        } else {
            // First-stage request (needsSecondStage false) for the stored code.
            launchCode = prop;
            requestLaunchInfo(false);
        }

        // A failure here is only printed. Launch setup still continues, and schemeUrl keeps
        // whatever was last assigned.
        try {
            if (getIntent().hasExtra("schemeUrl")) {
                String aurl = getIntent().getStringExtra("schemeUrl");
                if (aurl != null && aurl.length() != 0) {
                    schemeUrl = aurl;
                    Uri.parse(schemeUrl);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Copied to the static launchSource only when the "value" extra exists, so an earlier
        // value survives otherwise.
        String STR_SOURCE = "value";
        String source = getIntent().getStringExtra(STR_SOURCE);
        if (source != null) {
            source = getIntent().getStringExtra(STR_SOURCE);
            MainApplication.launchSource = source;
        }

        // The hidden option view must exist in the layout. Otherwise onCreate ends by throwing.
        if (btnHiddenOption != null) {
            btnHiddenOption.setOnClickListener(new ActionClickListener(this, (byte) 2));
        } else {
            AppUtils.throwUninitialized("btnHiddenOption");
            throw null;
        }
    }

    public final void applyOrientation(int orientation) {
        final Window window = getWindow();
        final View pv = getWindow().getDecorView();
        DecorViewWrapper keyboardController = new DecorViewWrapper(pv);
        WindowBarController windowInsetsControllerCompat;
        // API 30 and above get controller mode 1, older versions mode 0.
        if (Build.VERSION.SDK_INT >= 30) {
            windowInsetsControllerCompat = new WindowBarController(window, keyboardController, (byte) 1);
        } else {
            windowInsetsControllerCompat = new WindowBarController(window, keyboardController, (byte) 0);
        }

        // Landscape hides the system bars and the overlay view, and any other value shows them.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            windowInsetsControllerCompat.hideSystemBars();
            if (overlayView != null) {
                overlayView.setVisibility(View.GONE);
            }
        } else {
            windowInsetsControllerCompat.show(3);
            if (overlayView != null) {
                overlayView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing until launchReady is true. Example: skipAnimation false and launchStarted false
     * restarts message 1 at 2000 ms, replacing any pending one such as the 5000 ms fallback. With
     * skipAnimation true and pendingAnimationFlag null, it fades immediately when readyToFinish is
     * true.
     */
    public final void proceedIfReady() {
        if (launchReady) {
            if (skipAnimation && !AppUtils.areEqual(pendingAnimationFlag, Boolean.FALSE)) {
                if (readyToFinish) fadeOutLuncher();
            } else if (!launchStarted) {
                handler.removeMessages(isMessageOne ? 1 : 0);
                handler.sendEmptyMessageDelayed(isMessageOne ? 1 : 0, 2000L);
            }
        }
    }

    /**
     * These getters never return null. A missing field ends in throwUninitialized.
     */
    public final MainApplication getApp() {
        MainApplication obj = app;
        if (obj != null) {
            return obj;
        }
        AppUtils.throwUninitialized("app");
        throw null;
    }

    public final ImageButton getBtnSetCompany() {
        ImageButton imageButton = btnSetCompany;
        if (imageButton != null) {
            return imageButton;
        }
        AppUtils.throwUninitialized("btnSetCompany");
        throw null;
    }

    public final EditText getEditCompanyCode() {
        EditText editText = editCompanyCode;
        if (editText != null) {
            return editText;
        }
        AppUtils.throwUninitialized("editCompanyCode");
        throw null;
    }

    /**
     * Arms message 1 for 5000 ms, replacing any pending copy. It does nothing once launchStarted
     * is true, so a late call cannot restart the timer after the fade.
     */
    public final void scheduleFallbackTimer() {
        if (launchStarted) return;
        handler.removeMessages(isMessageOne ? 1 : 0);
        handler.sendEmptyMessageDelayed(isMessageOne ? 1 : 0, 5000L);
    }
}
