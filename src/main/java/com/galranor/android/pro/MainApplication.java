/*
 * Holds process-wide app state (login fields, theme colors, server roots) plus helpers that
 * activities call on the application object. onCreate picks the API root from the serverSettings
 * preferences and restores darkMode through accessThemeInfo before setting night mode;
 * applySystemBarStyle later reads that same flag. Stored user data flows through accessUserInfo
 * and decryptUserData, which tries AES-GCM with a key store key, then a token-keyed AES-CBC
 * format, and writes a CBC hit back under userEnc. The image helpers build Glide requests with
 * disk caching off, optionally keyed by a signature string.
 */
package com.galranor.android.pro;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.PictureDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galranor.android.pro.utilities.SafeHandler;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppLocaleManager;
import unnamed.BaseActivity;
import unnamed.ColorResolver;
import unnamed.CryptoManager;
import unnamed.CryptoManagerInitializer;
import unnamed.DecorViewWrapper;
import unnamed.DiskCacheStrategy;
import unnamed.ImageRequestBuilder;
import unnamed.LazyValue;
import unnamed.LocaleUtils;
import unnamed.ObjectKey;
import unnamed.RefreshAction;
import unnamed.RequestListener;
import unnamed.StringUtils;
import unnamed.Task;
import unnamed.ValuePair;
import unnamed.WindowBarController;

public final class MainApplication extends Application {
    /**
     * Static, so it is readable without the application instance; OpenLogin reads it during
     * launch.
     */
    public static String launchSource = "";
    public Main mainActivity;
    public RefreshAction refreshUiCacheAction;
    /**
     * darkMode is overwritten by accessThemeInfo(false) and read by onCreate and
     * applySystemBarStyle.
     */
    public boolean darkMode, ready;
    public String userId = "", token = "", nickname = "", avatarUrl = "";
    public String language = "";
    // No push service here, so fcmToken stays empty. siteUrl comes with the launch info.
    public String fcmToken = "", siteUrl = "";
    public String protocol = "https://";
    /**
     * decryptUserData casts this value to CryptoManager both for the key store lookup and for
     * re-encrypting migrated data.
     */
    public final LazyValue cryptoProvider;

    public MainApplication() {
        this.cryptoProvider = new LazyValue(new CryptoManagerInitializer());
    }

    public final String appSecret = "";
    /**
     * onCreate replaces this with the test or production root depending on the useTestServer
     * preference.
     */
    public String apiBaseUrl = "https://api.example/api/";
    /**
     * Prefix for the resize endpoint that loadResizedImage calls.
     */
    public String imageApiBaseUrl = "https://img-api.example/api/";

    /**
     * pointColor starts as the value theme 1 sets; themeColor starts transparent until
     * applyThemeIndex replaces it. accessThemeInfo saves these fields and uses them as load
     * fallbacks.
     */
    public String pointColor = "#00bcd5", themeColor = "#00000000";
    public int themeIndex = 1;
    public short buildCode = 2091;
    public String launchTarget = "Main";

    /**
     * Adds a solid strip of the given color at the top or bottom edge of the decor view and
     * returns it. Height comes from the platform status_bar_height or navigation_bar_height dimen;
     * when that id isn't found (0) it falls back to 80 px for TOP and 144 px for any other
     * gravity. decorView must be a FrameLayout; a failed cast or any other exception returns null.
     */
    public static View addSystemBarView(BaseActivity activity, View decorView, int gravity, int color) {
        try {
            int resourceId = activity.getResources().getIdentifier((gravity == Gravity.TOP) ? "status_bar_height" : "navigation_bar_height", "dimen", "android");
            int height;
            if (resourceId > 0) height = activity.getResources().getDimensionPixelSize(resourceId);
            else height = (gravity == Gravity.TOP) ? 80 : 144;

            View view = new View(activity);
            view.setBackgroundColor(color);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
            params.gravity = gravity;

            FrameLayout decor = (FrameLayout) decorView;
            decor.addView(view, params);
            return view;
        } catch (Exception e) {
            return null;
        }
    }

    // 2 = Wi-Fi, 1 = mobile data, 0 = no connection
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (wifi.isAvailable() && wifi.isConnected()) return 2;
            if (mobile.isAvailable() && mobile.isConnected()) return 1;
            return 0;
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }
    }

    /**
     * The message is queued, so the check runs later on the handler's thread, not inside this
     * call. String.concat throws on a null fromLogin.
     */
    public static void sendStatusCheck(SafeHandler handler, String fromLogin) {
        Message msg = handler.obtainMessage(400);
        msg.obj = "chkStatus::".concat(fromLogin);
        handler.sendMessage(msg);
    }

    /**
     * True only when the key exists and its string form isn't the word null in any letter case, so
     * {"a":"NULL"} gives false for a. Android's getString turns a JSON null into the text null, so
     * that gives false too.
     */
    public static boolean hasValue(JSONObject item, String name) {
        try {
            return item.has(name) && item.getString(name) != null && !item.getString(name).equalsIgnoreCase("null");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the plaintext, or an empty string when neither format decrypts; every failure is
     * caught and becomes an empty result. ValuePair carries the text and whether it came from the
     * legacy path, which decides the write-back at the end.
     */
    public final String decryptUserData(String encData, String token) {
        CryptoManager cryptoManager = (CryptoManager) this.cryptoProvider.getValue();
        ValuePair pair;
        if (encData.length() == 0) {
            pair = new ValuePair("", Boolean.FALSE);
        } else {
            // Current format: Base64(12-byte IV + AES-GCM ciphertext), key kept in the AndroidKeyStore
            String gcmResult;
            if (encData.length() != 0) {
                try {
                    byte[] payload = Base64.decode(encData, Base64.NO_WRAP);
                    // 28 is the 12-byte IV plus the 16-byte tag that a 128-bit GCM tag implies;
                    // shorter input can't hold both, so it falls through to the legacy attempt.
                    if (payload.length >= 28) {
                        byte[] iv = Arrays.copyOfRange(payload, 0, 12);
                        byte[] cipherText = Arrays.copyOfRange(payload, 12, payload.length);
                        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                        GCMParameterSpec spec = new GCMParameterSpec(128, iv);
                        // A missing alias or a non-secret entry throws (null dereference or failed
                        // cast), and the catch sends the data on to the legacy attempt.
                        KeyStore.Entry entry = cryptoManager.keyStore.getEntry("ubob_keystore_key", null);
                        SecretKey secretKey = ((KeyStore.SecretKeyEntry) entry).getSecretKey();
                        cipher.init(Cipher.DECRYPT_MODE, secretKey, spec);
                        // doFinal checks the GCM tag, so a wrong key or altered bytes throw here
                        // rather than returning wrong text.
                        byte[] plain = cipher.doFinal(cipherText);
                        gcmResult = new String(plain, StandardCharsets.UTF_8);
                    } else {
                        gcmResult = "";
                    }
                } catch (Exception e) {
                    gcmResult = "";
                }
            } else {
                gcmResult = "";
            }
            // An empty GCM result, from a failure or an empty plaintext, sends the data to the
            // legacy attempt.
            if (gcmResult.length() > 0) {
                pair = new ValuePair(gcmResult, Boolean.FALSE);
            } else {
                // Legacy format: AES-CBC keyed by the token without dashes, IV = first 16 key bytes
                String legacyResult;
                try {
                    // The token minus dashes must be exactly 32 UTF-8 bytes, an AES-256 key: a
                    // 36-character token with 4 dashes gives 32. Any other length empties keyBytes
                    // and skips decryption.
                    String key = StringUtils.replace(token, "-", "");
                    Charset charset = StandardCharsets.UTF_8;
                    byte[] keyBytes = key.getBytes(charset);
                    if (keyBytes.length != 32) {
                        keyBytes = new byte[0];
                    }
                    if (keyBytes.length != 0) {
                        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
                        IvParameterSpec ivSpec = new IvParameterSpec(Arrays.copyOf(keyBytes, 16));
                        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
                        // A padding or Base64 failure here lands in the catch and yields an empty
                        // result.
                        byte[] plain = cipher.doFinal(Base64.decode(encData, Base64.DEFAULT));
                        legacyResult = new String(plain, charset);
                    } else {
                        legacyResult = "";
                    }
                } catch (Exception e) {
                    legacyResult = "";
                }
                if (legacyResult.length() > 0) {
                    Log.i("CryptoManager", "Successfully decrypted legacy AES-CBC data. Triggering auto-migration.");
                    pair = new ValuePair(legacyResult, Boolean.TRUE);
                } else {
                    pair = new ValuePair("", Boolean.FALSE);
                }
            }
        }
        String decrypted = (String) pair.first;
        boolean isLegacy = (Boolean) pair.second;
        // Only a non-empty legacy result is re-encrypted and written over userInfo/userEnc,
        // through apply rather than commit. A failure here is ignored: the plaintext is still
        // returned and the stored value stays unchanged.
        if (isLegacy && decrypted.length() > 0) {
            try {
                CryptoManager manager = (CryptoManager) this.cryptoProvider.getValue();
                String newEncrypted = manager.encrypt(decrypted);
                SharedPreferences prefs = getSharedPreferences("userInfo", MODE_PRIVATE);
                prefs.edit().putString("userEnc", newEncrypted).apply();
                Log.i("MainApplication", "Auto-migrated userEnc to AES-GCM in AndroidKeyStore");
            } catch (Exception ignored) {
            }
        }
        return decrypted;
    }

    /**
     * With save true, commits the current themeColor, pointColor and darkMode fields and returns
     * an empty ContentValues. With save false, returns the stored values, falling back to the
     * current fields for the colors and to false for dark mode.
     */
    public final ContentValues accessThemeInfo(boolean save) {
        ContentValues rtnVal = new ContentValues();

        SharedPreferences prefs = getSharedPreferences("ThemeInfo", MODE_PRIVATE);
        if (save) {
            prefs.edit().putString("ThemeColor", themeColor).putString("PointColor", pointColor).putBoolean("DarkMode", darkMode).commit();
        } else {
            rtnVal.put("ThemeColor", prefs.getString("ThemeColor", themeColor));
            rtnVal.put("PointColor", prefs.getString("PointColor", pointColor));
            // Loading also copies the stored flag into darkMode, which onCreate relies on.
            rtnVal.put("DarkMode", darkMode = prefs.getBoolean("DarkMode", false));
        }
        return rtnVal;
    }

    /**
     * Save commits encryptedInfo as userEnc and returns empty values; load returns userEnc, or an
     * empty string when absent. This is the same key decryptUserData overwrites when it migrates
     * legacy data.
     */
    public final ContentValues accessUserInfo(String encryptedInfo, boolean save) {
        ContentValues rtnVal = new ContentValues();
        SharedPreferences prefs = getSharedPreferences("userInfo", MODE_PRIVATE);
        if (save) {
            prefs.edit().putString("userEnc", encryptedInfo).commit();
        } else {
            rtnVal.put("userEnc", prefs.getString("userEnc", ""));
        }
        return rtnVal;
    }

    /**
     * Picks one color for both bars from darkMode and passes !darkMode to the light-bar flags. The
     * byte argument selects the controller variant: 1 from API 30 on, 0 below. Returns the top
     * strip, which may be null; the bottom strip is added but not returned.
     */
    public final View applySystemBarStyle(BaseActivity activity) {
        int colorRes = darkMode ? R.color.colorSystemBarDark : R.color.colorSystemBarLight;
        int color = ColorResolver.getColor(activity, colorRes);
        boolean isLightBackground = !darkMode;
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        LocaleUtils.clearSystemBarColors(window);
        decor.setBackgroundColor(color);
        DecorViewWrapper decorWrapper = new DecorViewWrapper(decor);
        WindowBarController controller;
        if (Build.VERSION.SDK_INT >= 30) {
            controller = new WindowBarController(window, decorWrapper, (byte) 1);
        } else {
            controller = new WindowBarController(window, decorWrapper, (byte) 0);
        }
        controller.setLightStatusBars(isLightBackground);
        controller.setLightNavigationBars(isLightBackground);

        View topView = addSystemBarView(activity, decor, Gravity.TOP, color);
        addSystemBarView(activity, decor, Gravity.BOTTOM, color);
        return topView;
    }

    public final void loadResizedImage(String url, View target, String cacheKey) {
        // The cast truncates before multiplying: 1080 px gives 180 * 4 = 720, while 1000 px gives
        // 166 * 4 = 664, not 666.
        int crop = (int) (getResources().getDisplayMetrics().widthPixels / 6.0) * 4;
        String thumbUrl = imageApiBaseUrl + "system/imgresizecrop?imgUrl=" + url + "&width=" + crop + "&height=0&ext=" + MimeTypeMap.getFileExtensionFromUrl(url);
        // A null target skips the load; a target that isn't an ImageView fails the cast.
        if (target != null) {
            ImageRequestBuilder request = Glide.getRetriever(this).get(this).load(thumbUrl).diskCacheStrategy(DiskCacheStrategy.NONE);
            // Glide keys its memory cache on the signature too, so a new cacheKey forces a fresh
            // load of the same URL.
            if (cacheKey != null) request = request.signature(new ObjectKey(cacheKey));
            request.into((ImageView) target);
        }
    }

    /**
     * Only an ImageView target with a non-blank url loads; anything else is ignored without error.
     * as(PictureDrawable.class) needs the SVG decoder and transcoder that SvgModule registers.
     */
    public final void loadSvgImage(String url, View target, String cacheKey) {
        if (target instanceof ImageView) {
            ImageView v = (ImageView) target;
            if (v != null && !StringUtils.isBlank(url)) {
                ImageRequestBuilder mRequestBuilder = Glide.getRetriever(this).get(this).as(PictureDrawable.class).load(url).diskCacheStrategy(DiskCacheStrategy.NONE);
                if (cacheKey != null) mRequestBuilder = mRequestBuilder.signature(new ObjectKey(cacheKey));
                mRequestBuilder.into(v);
            }
        }
    }

    /**
     * source is passed through as any model type. The load and error callbacks are wrapped
     * together in RequestListener, and the target must be an ImageView.
     */
    public final void loadImage(Object source, View target, Task listener, Task mOptions, String cacheKey) {
        // mOptions goes only to RequestListener; it is not applied to the request itself.
        if (target != null) {
            ImageRequestBuilder mRequestBuilder = Glide.getRetriever(this).get(this).load(source).diskCacheStrategy(DiskCacheStrategy.NONE);
            if (cacheKey != null) mRequestBuilder = mRequestBuilder.signature(new ObjectKey(cacheKey));
            mRequestBuilder.listener(new RequestListener(listener, mOptions)).into((ImageView) target);
        }
    }

    /**
     * Values outside 1 to 8 leave both colors unchanged. Only these fields change: the themeIndex
     * field is not updated, and nothing is stored until accessThemeInfo(true) runs.
     */
    public final void applyThemeIndex(int themeIndex) {
        switch (themeIndex) {
            case 1:
                themeColor = "#ea1e63";
                pointColor = "#00bcd5";
                break;
            case 2:
                themeColor = "#fe5722";
                pointColor = "#03c0af";
                break;
            case 3:
                themeColor = "#009688";
                pointColor = "#ffab00";
                break;
            case 4:
                themeColor = "#5677fc";
                pointColor = "#b0d114";
                break;
            case 5:
                themeColor = "#3F51B5";
                pointColor = "#e91e63";
                break;
            case 6:
                themeColor = "#055596";
                pointColor = "#0369b7";
                break;
            case 7:
                themeColor = "#febd36";
                pointColor = "#9d7f4f";
                break;
            case 8:
                themeColor = "#1d1d1d";
                pointColor = "#e43125";
                break;
        }
    }

    /**
     * Save commits all three and echoes the inputs back; load returns them in the same order
     * (image, date, code), with empty strings for missing keys.
     */
    public final String[] accessLaunchImages(boolean save, String img, String date, String code) {
        SharedPreferences prefs = getSharedPreferences("LaunchLoginImgs", MODE_PRIVATE);
        String[] rtnVal = new String[3];
        if (save) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("launchImg", img);
            editor.putString("launchImgDate", date);
            editor.putString("launchCode", code);
            editor.commit();
            rtnVal[0] = img;
            rtnVal[1] = date;
            rtnVal[2] = code;
        } else {
            rtnVal[0] = prefs.getString("launchImg", "");
            rtnVal[1] = prefs.getString("launchImgDate", "");
            rtnVal[2] = prefs.getString("launchCode", "");
        }
        return rtnVal;
    }

    /**
     * Each preference is committed synchronously so both writes reach disk before System.exit ends
     * the process; userEnc stays stored.
     */
    public final void logoutAndExit() {
        SharedPreferences prefs = getSharedPreferences("userInfo", MODE_PRIVATE);
        prefs.edit().putBoolean("autoLogin", false).commit();
        prefs.edit().putString("encriptPwd", "").commit();
        System.exit(0);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        SharedPreferences serverPrefs = getSharedPreferences("serverSettings", MODE_PRIVATE);
        boolean useTest = serverPrefs.getBoolean("useTestServer", false);
        apiBaseUrl = useTest ? "https://test-api.example/api/" : "https://api.example/api/";
        // Loads darkMode from ThemeInfo before the night-mode choice below depends on it.
        ContentValues rtnVal = accessThemeInfo(false);
        // 2 = night mode on, 1 = night mode off
        int dayNight = darkMode ? 2 : 1;
        AppLocaleManager.setNightMode(dayNight);
        try {
            getPackageManager().getApplicationInfo(getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = activityManager.getLargeMemoryClass();
        String model = StringUtils.replace(Build.MODEL, " ", "_"), dp = Build.ID, dv = Build.DEVICE, brand = Build.BOARD;
    }
}
