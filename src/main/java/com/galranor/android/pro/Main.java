/*
 * Hosts the app's single WebView screen. onCreate sets up the WebView, its clients, a JavaScript
 * bridge exposed as "Android", the system bars and three hidden bottom-navigation fragments, then
 * loads mainUrl through loadMainUrl. navigateTo, onNewIntent and the static launchSource all set
 * mainUrl first and then call loadMainUrl, which adds version and token headers. updateBottomNav
 * picks which of the three fragments to show from the URL and the searchPanelOpen and
 * mobileNavOpen flags. Back handling pairs goBackIfPossible, which never steps back onto a login
 * page, with a two-press exit, while downloads go through extractFileName and DownloadManager.
 */
package com.galranor.android.pro;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import unnamed.ActivityHolder;
import unnamed.AppInitializer;
import unnamed.AppLocaleManager;
import unnamed.AppUtils;
import unnamed.BackPressCallback;
import unnamed.BaseActivity;
import unnamed.DecorViewWrapper;
import unnamed.FragmentBase;
import unnamed.FragmentBatch;
import unnamed.FragmentLogger;
import unnamed.FragmentOp;
import unnamed.FragmentRegistry;
import unnamed.LaunchableFragment;
import unnamed.MainBottomNavFragment;
import unnamed.MainChromeClient;
import unnamed.MainDownloadListener;
import unnamed.MainHandler;
import unnamed.MainWebViewClient;
import unnamed.NonMainBottomNavFragment;
import unnamed.OverlayCallback;
import unnamed.PermissionHelper;
import unnamed.RefreshAction;
import unnamed.SiteCallback;
import unnamed.SiteListener;
import unnamed.StringUtils;
import unnamed.UrlUtils;
import unnamed.ViewInsets;
import unnamed.WindowBarController;

public final class Main extends BaseActivity {
    /**
     * Holds the two-press exit state between calls to handleBackPress; exitPending is set on the
     * first press and cleared on the second.
     */
    public boolean exitPending;
    public long firstBackTime;
    public WebView webView;
    public MainApplication app;
    public View statusOverlay;
    /**
     * Bound to this activity; handleBackPress posts message 1 two seconds after a first press, and
     * onDestroy removes any pending message 1 before teardown.
     */
    public final MainHandler handler = new MainHandler(this);
    /**
     * Answered in onActivityResult under request code 1000 with the picked URI or null, then
     * cleared so each callback is answered once.
     */
    public ValueCallback filePathCallback;
    /**
     * onCreate always starts with a new empty Bundle; onPause saves into it only while it is
     * empty, so the first saved state is kept until it is restored and cleared.
     */
    public Bundle webViewState;
    public ImageView splashImage;
    public ProgressBar progressBar;
    public boolean isLoaded;
    /**
     * The URL loadMainUrl loads; every navigation path assigns it before calling loadMainUrl.
     * onCreate replaces the empty default with the "main_url" extra, which can be null.
     */
    public String mainUrl = "";
    /**
     * Copied into app.buildCode in onCreate and read back from there as the permission request
     * code.
     */
    public final short requestCode = 2091;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 앱 초기화
        AppInitializer.initialize(this);

        // 모드 설정 (다크모드/라이트모드)
        boolean isDarkMode = ((MainApplication) getApplication()).darkMode;
        AppLocaleManager.setNightMode(isDarkMode ? 2 : 1);

        // 레이아웃 로드
        ((ActivityHolder) getDelegate()).applyNightMode(true, true);
        setContentView(R.layout.activity_main);

        // MainApplication 초기화
        app = (MainApplication) getApplication();
        // The returned overlay is the view updateSystemBars hides in landscape and shows
        // otherwise, so it must be assigned before the updateSystemBars call below.
        statusOverlay = app.applySystemBarStyle(this);

        int currentOrientation = getResources().getConfiguration().orientation;
        // Applies the bar state for the starting orientation; later rotations go through
        // onConfigurationChanged.
        updateSystemBars(currentOrientation);

        // Activity 등록
        app.mainActivity = this;
        // buildCode is read back in the permission block further down, so it has to be set before
        // that block runs.
        app.buildCode = requestCode;

        // Intent 처리
        mainUrl = getIntent().getStringExtra("main_url");

        // WebView 상태 초기화
        webViewState = new Bundle();

        // UI 초기화
        splashImage = findViewById(R.id.imgSplashBackgound);

        FrameLayout webViewContainer = (FrameLayout) findViewById(R.id.WebViewContainer);

        View root = findViewById(R.id.contentRoot);
        FragmentLogger contentRootInsetsListener = new FragmentLogger((byte) 20);

        ViewInsets.setInsetsListener(root, contentRootInsetsListener);

        progressBar = (ProgressBar) findViewById(R.id.webProgressBar);

        webView = findViewById(R.id.webView);

        // WebView 설정
        WebSettings settings = webView.getSettings();
        // JavaScript must stay enabled for the "Android" interface registered below to be
        // reachable from page script.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Every load bypasses the HTTP cache, so each page is fetched from the network again.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadsImagesAutomatically(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        // With multiple windows off, window.open and target=_blank navigations load in this
        // WebView instead of requesting a new window from the chrome client.
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        MainApplication mainAppRef = this.app;
        if (mainAppRef != null) {
            // Installed here and set back to null in onDestroy, so the application does not keep
            // an action bound to a destroyed activity.
            mainAppRef.refreshUiCacheAction = new RefreshAction(this, (byte) 6);
        }

        Drawable drawable = getResources().getDrawable(R.drawable.custom_progress_background);
        // pointColor must be a string Color.parseColor accepts, such as "#RRGGBB", or parseColor
        // throws and onCreate fails; SRC_IN paints the drawable's shape in that color.
        drawable.setColorFilter(Color.parseColor(app.pointColor), PorterDuff.Mode.SRC_IN);
        progressBar.setIndeterminateDrawable(drawable);

        // Compatibility mode lets secure pages load some insecure subresources, such as images,
        // instead of blocking all of them.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are set per WebView, so they are enabled for this instance;
        // downloadFile later reads the same cookie store for its Cookie header.
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        // WebViewClient 및 Bridge 설정
        MainChromeClient chromeClient = new MainChromeClient();
        // The chrome client receives the splash image and progress bar directly, so both fields
        // must already be assigned at this point.
        chromeClient.activity = this;
        chromeClient.splashImage = this.splashImage;
        chromeClient.progressBar = this.progressBar;
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new MainWebViewClient(this));
        webView.setDownloadListener(new MainDownloadListener(this));

        SiteCallback callback = new SiteCallback(this, (byte) 1);
        // Kept in siteBridge so closeOverlay can reach the same instance that page script calls as
        // "Android".
        siteBridge = new SiteBridge(this, callback);
        siteBridge.setListener(new SiteListener(this, (byte) 23));
        webView.addJavascriptInterface(siteBridge, "Android");

        // WebView 상태 복원
        if (webViewState != null && !webViewState.isEmpty()) {
            webView.restoreState(webViewState);
            webViewState.clear();
        } else {
            loadMainUrl();
        }

        // Back 버튼 처리
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this));

        MainApplication mainApplication = (MainApplication) getApplicationContext();
        ArrayList<String> permissionsToRequest = new ArrayList<>();

        if (!permissionsToRequest.isEmpty()) {
            String[] permissions = permissionsToRequest.toArray(new String[permissionsToRequest.size()]);
            short requestCode = mainApplication.buildCode;

            // 권한 필터링 로직
            HashSet<Integer> invalidIndices = new HashSet<>();

            // An empty or null entry aborts with IllegalArgumentException listing the whole array;
            // below API 33 POST_NOTIFICATIONS is only marked by index for removal.
            for (int i = 0; i < permissions.length; i++) {
                if (TextUtils.isEmpty(permissions[i])) {
                    throw new IllegalArgumentException("Permission request for permissions " + Arrays.toString(permissions) + " must not contain null or empty values");
                }

                // < API 33에서 POST_NOTIFICATIONS 권한은 자동으로 제외
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
                        TextUtils.equals(permissions[i], "android.permission.POST_NOTIFICATIONS")) {
                    invalidIndices.add(i);
                }
            }

            int invalidCount = invalidIndices.size();
            // Keeps the original array when nothing is marked; otherwise allocates a shorter one,
            // for example three permissions with one marked gives length 2.
            String[] filteredPermissions = invalidCount > 0 ? new String[permissions.length - invalidCount] : permissions;

            if (invalidCount > 0) {
                // When every entry is marked, no request is made at all.
                if (invalidCount != permissions.length) {
                    // Copies unmarked entries in their original order, with k tracking the next
                    // free slot.
                    for (int j = 0, k = 0; j < permissions.length; j++) {
                        if (!invalidIndices.contains(j)) {
                            filteredPermissions[k++] = permissions[j];
                        }
                    }
                    PermissionHelper.requestPermissions(Main.this, permissions, requestCode);
                }
            } else {
                PermissionHelper.requestPermissions(Main.this, permissions, requestCode);
            }
        }

        // 네비게이션용 Fragment 체크 및 초기 추가
        boolean navFragmentsExist = getSupportFragmentManager().findByTag("login_bottom_nav") != null;

        if (!navFragmentsExist) {
            FragmentBatch batch = new FragmentBatch(getSupportFragmentManager());
            LaunchableFragment loginNav = new LaunchableFragment();
            MainBottomNavFragment mainNav = new MainBottomNavFragment();
            NonMainBottomNavFragment nonMainNav = new NonMainBottomNavFragment();
            // All three fragments share bottomNavContainer and start hidden; showBottomNav later
            // shows one of them by tag.
            batch.add(R.id.bottomNavContainer, loginNav, "login_bottom_nav");
            batch.add(R.id.bottomNavContainer, mainNav, "main_bottom_nav");
            batch.add(R.id.bottomNavContainer, nonMainNav, "non_main_bottom_nav");
            batch.hide(loginNav);
            batch.hide(mainNav);
            batch.hide(nonMainNav);
            // The batch is enqueued only when it is not marked for the back stack, and the return
            // ends onCreate; with the mark set, throwIllegalState is reached instead.
            if (!batch.addToBackStack) {
                batch.manager.enqueue(batch, false);
                return;
            }
            FragmentLogger.throwIllegalState("This transaction is already being added to the back stack");
        }
    }

    /**
     * Closes the bridge's site overlay, passing false and the given callback; siteBridge must
     * already have been set in onCreate.
     */
    public static void closeOverlay(Main main, OverlayCallback callback) {
        main.siteBridge.closeSiteOverlay(false, callback);
    }

    public final void navigateTo(String path) {
        MainApplication mainAppRef = this.app;
        if (mainAppRef != null) {
            String bridgeUrl = mainAppRef.siteUrl;
            if (bridgeUrl != null) {
                String baseUrl = StringUtils.startsWith(bridgeUrl, "http", false) ? bridgeUrl : null;
                if (baseUrl != null) {
                    String targetUrl = StringUtils.startsWith(path, "/", false) ? UrlUtils.concat(StringUtils.trimEnd(baseUrl, '/'), path) : StringUtils.trimEnd(baseUrl, '/') + "/" + path;

                    String current = this.webView != null ? this.webView.getUrl() : null;

                    // Comparing with the live URL avoids reloading the page already shown.
                    if (!AppUtils.areEqual(current, targetUrl)) {
                        this.mainUrl = targetUrl;
                        loadMainUrl();
                    }
                }
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Saving only into an empty Bundle keeps a state that has not been restored yet from being
        // overwritten by a later pause.
        if (webView != null && webViewState.isEmpty()) {
            // 백그라운드 진입 시 상태 저장 (빈 Bundle에만).
            webView.saveState(webViewState);
        }
    }

    /**
     * One batch shows the fragment whose tag equals targetTag and hides the other two; tags with
     * no fragment are skipped. Before the show op is added, the fragment is checked for being
     * attached to a different manager, which throws IllegalStateException.
     */
    public final void showBottomNav(String targetTag) {
        FragmentRegistry fm = getSupportFragmentManager();
        FragmentBatch batch = new FragmentBatch(fm);

        java.util.List<String> tags = Arrays.asList("login_bottom_nav", "main_bottom_nav", "non_main_bottom_nav");
        for (String tag : tags) {
            FragmentBase fragment = getSupportFragmentManager().findByTag(tag);
            if (fragment == null) continue;
            if (AppUtils.areEqual(tag, targetTag)) {
                FragmentRegistry attached = fragment.fragmentManager;
                if (attached != null && attached != batch.manager) {
                    throw new IllegalStateException("Cannot show Fragment attached to a different FragmentManager. Fragment "
                            + fragment.toString() + " is already attached to a FragmentManager.");
                }
                // 5: 표시(show) 명령
                batch.addOp(new FragmentOp(5, fragment));
            } else {
                batch.hide(fragment);
            }
        }
        batch.commit(true, true);
    }

    public final void updateBottomNav(String url) {
        boolean isLogin = StringUtils.contains(url, "/Account/Login", true);
        if (isLogin) {
            showBottomNav("login_bottom_nav");
            return;
        }

        boolean isMain = isMainPage(url);

        if (isMain && !searchPanelOpen && !mobileNavOpen) {
            showBottomNav("main_bottom_nav");
            return;
        }

        showBottomNav("non_main_bottom_nav");

        FragmentBase frag = getSupportFragmentManager().findByTag("non_main_bottom_nav");
        NonMainBottomNavFragment nonMainFrag = (frag instanceof NonMainBottomNavFragment) ? (NonMainBottomNavFragment) frag : null;
        if (nonMainFrag != null) {
            // The button state and icon follow WebView.canGoForward; both lookups go through the
            // fragment's view, and when that view is null nothing changes.
            boolean canForward = this.webView != null && this.webView.canGoForward();
            // 1) 다음 버튼 활성화 상태 변경
            android.view.View root = nonMainFrag.view;
            android.view.View btnNext = root != null ? root.findViewById(R.id.btnNext) : null;
            if (btnNext != null) btnNext.setEnabled(canForward);
            // 2) 다음 아이콘 변경 (활성/비활성 상태로)
            android.view.View root2 = nonMainFrag.view;
            android.widget.ImageView imgNext = root2 != null ? (android.widget.ImageView) root2.findViewById(R.id.imgNext) : null;
            if (imgNext != null) {
                int next = canForward ? R.drawable.icon_browser_forward_01 : R.drawable.icon_browser_forward_02;
                imgNext.setImageResource(next);
            }
        }
    }

    /**
     * Lowercases the path with Locale.ROOT, so "/Home" matches. An empty URL, a parse failure or a
     * null path returns false, and a null rawUrl throws at length(). The prefix match means paths
     * such as "/home/list" also count as main.
     */
    public static boolean isMainPage(String rawUrl) {
        if (rawUrl.length() == 0) return false;
        String path;
        try {
            android.net.Uri uri = Uri.parse(rawUrl);
            String rawPath = uri.getPath();
            path = rawPath != null ? rawPath.toLowerCase(java.util.Locale.ROOT) : null;
        } catch (Exception e) {
            path = null;
        }
        if (path == null) return false;
        // 빈 경로/루트/메인류 경로만 메인으로 인정. 자식 페이지(/post/123 등)는 false.
        return path.length() == 0 || path.equals("/") || StringUtils.startsWith(path, "/home", false) || StringUtils.startsWith(path, "/main", false) || StringUtils.startsWith(path, "/dashboard", false);
    }

    /**
     * Returns false when the WebView has no back history or when the previous entry's URL contains
     * "/Account/Login", so back never returns to the login page. The entry is read from a copy of
     * the history at currentIndex - 1; at index 0 previousUrl stays null and only canGoBack
     * decides.
     */
    public boolean goBackIfPossible() {
        if (webView == null) return false;

        WebBackForwardList history = webView.copyBackForwardList();
        int currentIndex = history.getCurrentIndex();

        String previousUrl = null;
        if (currentIndex > 0) {
            previousUrl = history.getItemAtIndex(currentIndex - 1).getUrl();
        }

        boolean canGoBack = webView.canGoBack();

        if (!canGoBack || (previousUrl != null && StringUtils.contains(previousUrl, "/Account/Login", true))) {
            return false;
        }

        webView.goBack();
        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On a non-OK result the callback gets null, which releases the page's file input;
        // clearing it after every delivery keeps each callback answered once.
        if (requestCode == 1000) {
            if (resultCode != RESULT_OK) {
                try {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            try {
                if (filePathCallback == null) return;
                // Only the single URI from getDataString is passed; with no data the callback
                // receives null. Any failure shows the upload error toast instead.
                Uri[] uris = null;
                if (data != null) {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        uris = new Uri[]{Uri.parse(dataString)};
                    }
                }
                filePathCallback.onReceiveValue(uris);
                filePathCallback = null;
            } catch (Exception e) {
                try {
                    Toast.makeText(this, "업로드를 할 수 없습니다.", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one.
        setIntent(intent);

        // launchSource 우선 반영
        if (!MainApplication.launchSource.equals("")) {

            // A non-empty static launchSource wins over the intent extra; loadMainUrl clears it
            // afterwards, so it applies only once.
            mainUrl = MainApplication.launchSource;
            loadMainUrl();
            return;
        }

        String newMainUrl = intent != null ? intent.getStringExtra("main_url") : null;

        // Only a non-empty URL that differs from the current mainUrl triggers a load, and the
        // WebView history is cleared before that load.
        if (newMainUrl != null && newMainUrl.length() != 0 && !newMainUrl.equals(mainUrl)) {
            mainUrl = newMainUrl;
            if (webView != null) webView.clearHistory();
            loadMainUrl();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 화면 회전 시 상태바/네비게이션 바 업데이트
        updateSystemBars(newConfig.orientation);
    }

    /**
     * The controller variant depends on whether the API level is at least 30. Landscape hides the
     * bars and the overlay; every other orientation, including undefined, shows both again.
     */
    public final void updateSystemBars(int orientation) {
        Window window = getWindow();
        View decorView = getWindow().getDecorView();

        WindowBarController controller;
        DecorViewWrapper wrapped = new DecorViewWrapper(decorView);
        if (Build.VERSION.SDK_INT >= 30) {
            controller = new WindowBarController(window, wrapped, (byte) 1);
        } else {
            controller = new WindowBarController(window, wrapped, (byte) 0);
        }

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 가로 모드 → 전체화면 (상태바/네비게이션 바 숨김)
            controller.hideSystemBars();
            if (statusOverlay != null) {
                statusOverlay.setVisibility(View.GONE);
            } // 오버레이 숨김
        } else {
            // 1 | 2: 상태바와 네비게이션 바 모두 다시 표시 (가로 모드에서 둘 다 숨겼으므로)
            controller.show(3);
            if (statusOverlay != null) {
                statusOverlay.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * A network type of 0 ends with a toast showing the version name and hides the progress bar
     * without loading. Otherwise mainUrl is loaded with "andVer" and "fcmToken" headers; either
     * value is null when the package lookup fails or app is null.
     */
    public final void loadMainUrl() {
        int networkType = MainApplication.getNetworkType(Main.this);

        if (networkType == 0) {
            String version = null;
            try {
                version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                /* no-op */
            }

            Toast.makeText(this, "네트워크 연결을 확인해주세요.\n(ver " + version + ")", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
            return;
        }

        String version = null;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            /* no-op */
        }

        HashMap<String, String> headers = new HashMap<>();

        headers.put("andVer", version);
        MainApplication mainAppToken = this.app;
        headers.put("fcmToken", mainAppToken != null ? mainAppToken.fcmToken : null);

        String url = this.mainUrl;
        if (url == null) throw null;
        webView.loadUrl(url, headers);

        // launchSource 초기화
        MainApplication.launchSource = "";
    }

    @Override
    public final void onDestroy() {
        // Removes the pending exit-window message so it is not delivered after the activity is
        // destroyed.
        handler.removeMessages(1);

        MainApplication mainAppRef = this.app;
        if (mainAppRef != null) {
            mainAppRef.refreshUiCacheAction = null;
        }

        super.onDestroy();
    }

    /**
     * The first press records the time, shows a toast and posts message 1 after 2000 ms. The
     * second press clears exitPending and calls finishAffinity only within 2000 ms of the first.
     * With a first press at 10000, a second at 11500 passes (11500 <= 12000) and exits; one at
     * 12500 does not exit, and because exitPending is now false the next press starts over.
     */
    public final void handleBackPress() {
        // 2초 내 두 번 누르면 종료.
        if (!exitPending) {
            exitPending = true;
            firstBackTime = Calendar.getInstance().getTimeInMillis();

            String finishText = getString(R.string.main_toast_finish_app);
            Toast.makeText(this, finishText, Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessageDelayed(1, 2000L);
        } else {
            exitPending = false;
            long secondBackTime = Calendar.getInstance().getTimeInMillis();
            if (secondBackTime <= firstBackTime + 2000L) {
                finishAffinity();
            }
        }
    }

    /**
     * Read by updateBottomNav; both must be false for a main page to show the main bar.
     */
    public boolean mobileNavOpen = false;
    public boolean searchPanelOpen = false;

    public SiteBridge siteBridge;  // 멤버변수로 브리지 보관

    /**
     * Tries three sources in order: the filename in Content-Disposition, then the last URL segment
     * if it contains a dot, then URLUtil.guessFileName. For example, `attachment;
     * filename="report.pdf"` is found through a lowercased copy, cut after '=', trimmed, stripped
     * of its quotes and returned as report.pdf.
     */
    public static String extractFileName(String url, String contentDisposition, String mimeType) {
        String rawFileName;

        if (contentDisposition != null) {
            String lowerCaseCd = contentDisposition.toLowerCase(Locale.getDefault());
            int index = StringUtils.indexOf(lowerCaseCd, 0, "filename", false);
            if (index >= 0) {
                String afterFileName = contentDisposition.substring(index);
                int equalsIndex = afterFileName.indexOf('=', 0);
                if (equalsIndex >= 0) {
                    rawFileName = afterFileName.substring(equalsIndex + 1);

                    // 공백/특수문자 정리
                    int i = 0;
                    int j = rawFileName.length() - 1;
                    byte b = 0;
                    // Two-phase trim: with b at 0, i skips leading characters at or below space;
                    // once b is 1, j walks back over trailing ones. "  a.txt " becomes "a.txt",
                    // and an all-blank string ends with i > j and an empty result.
                    while (i <= j) {
                        char ch = b == 0 ? rawFileName.charAt(i) : rawFileName.charAt(j);
                        boolean isTrim = ch <= ' ' || ch == ' ';
                        if (b == 0) {
                            if (!isTrim) b = 1;
                            else i++;
                        } else {
                            if (!isTrim) break;
                            j--;
                        }
                    }
                    rawFileName = rawFileName.subSequence(i, j + 1).toString();

                    // ';' 이후 무시
                    int semic = rawFileName.indexOf(';', 0);
                    // Drops following parameters, for example "a.txt;size=10" becomes "a.txt".
                    if (semic >= 0) rawFileName = rawFileName.substring(0, semic);

                    // 따옴표 제거
                    if (rawFileName.length() > 1
                            && (StringUtils.startsWith(rawFileName, "\"", false) || StringUtils.startsWith(rawFileName, "'", false))) {
                        // Whenever the first character is a quote, both the first and the last
                        // character are removed.
                        rawFileName = rawFileName.substring(1, rawFileName.length() - 1);
                    }

                    // 경로 구분자 이후 마지막 이름만 사용
                    rawFileName = lastSegment(rawFileName);

                    if (rawFileName.length() != 0) return rawFileName;
                }
            }
        }

        if (url != null) {
            try {
                // URLDecoder turns "+" into a space and decodes %xx escapes; a malformed escape
                // throws, so the raw URL is used instead.
                rawFileName = URLDecoder.decode(url, "UTF-8");
            } catch (Exception e) {
                rawFileName = url;
            }

            // '?' 이후 제거
            int questionIndex = rawFileName.indexOf('?', 0);
            if (questionIndex >= 0) rawFileName = rawFileName.substring(0, questionIndex);

            // '#' 이후 제거
            int hashIndex = rawFileName.indexOf('#', 0);
            if (hashIndex >= 0) rawFileName = rawFileName.substring(0, hashIndex);

            // 마지막 '/' 이후 파일명 추출
            int slashIndex = rawFileName.lastIndexOf('/', rawFileName.length() - 1);
            if (slashIndex >= 0 && slashIndex < rawFileName.length() - 1) {
                String afterSlash = lastSegment(rawFileName.substring(slashIndex + 1));
                if (StringUtils.contains(afterSlash, ".", false) && afterSlash.length() > 1) {
                    return afterSlash;
                }
            }
        }

        return URLUtil.guessFileName(url, contentDisposition, mimeType);
    }

    private static String lastSegment(String name) {
        // With no '/', lastIndexOf returns -1, so adding 1 keeps the whole string.
        String base = name.substring(name.lastIndexOf('/') + 1);
        return base.equals(".") || base.equals("..") ? "" : base;
    }

    /**
     * Ignores the same URL when it repeats within 2000 ms and otherwise queues a DownloadManager
     * request. The request carries the WebView's cookies and fcmToken as headers and saves to the
     * public Downloads directory under the extracted name. Any failure ends in a toast with the
     * exception message.
     */
    public final void downloadFile(String url, String contentDisposition, String mimeType) {
        try {
            // 이중 다운로드 방지
            long now = System.currentTimeMillis();
            if (url != null && url.equals(lastDownloadUrl) && now - lastDownloadTime < 2000) return;
            lastDownloadUrl = url;
            lastDownloadTime = now;

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            String fileName = extractFileName(url, contentDisposition, mimeType);

            request.setTitle(fileName);
            request.setDescription("다운로드 중...");
            if (mimeType != null && mimeType.length() != 0) {
                request.setMimeType(mimeType);
            }
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setAllowedOverMetered(true);
            // Allows both mobile and Wi-Fi networks, and metered connections are permitted above.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

            // 쿠키/헤더 첨부
            try {
                String cookies = CookieManager.getInstance().getCookie(url);
                if (cookies != null && cookies.length() != 0) {
                    request.addRequestHeader("Cookie", cookies);
                }
            } catch (Exception ignored) {
            }

            // MainApplication 관련 처리
            try {
                MainApplication mainAppRef = this.app;
                if (mainAppRef != null) {
                    String launchSource = MainApplication.launchSource;
                }
                if (mainAppRef != null && mainAppRef.fcmToken != null) {
                    String token = mainAppRef.fcmToken;
                    if (token != null && token.length() != 0) {
                        request.addRequestHeader("fcmToken", this.app.fcmToken);
                    }
                }
            } catch (Exception ignored) {
            }

            // 공용 Download 디렉토리에 저장
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

            DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            if (dm != null) {
                dm.enqueue(request);
                Toast.makeText(this, "다운로드를 시작합니다: " + fileName, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "다운로드 서비스를 사용할 수 없습니다.", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "다운로드에 실패했습니다: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Static, so the repeat check is shared by every instance; the initial null URL and zero time
     * let the first download always proceed.
     */
    public static String lastDownloadUrl;
    public static long lastDownloadTime;
}
