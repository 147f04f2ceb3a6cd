package com.galranor.android.pro

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.galranor.android.pro.setup.SetupActivity

import org.json.JSONObject

import unnamed.BridgeTask
import unnamed.OverlayCloseCallback
import unnamed.SiteListener
import unnamed.UrlGuard

/**
 * Main의 `webView`를 공급받아 사이트 DOM 조작 / JS bridge 콜백 dispatch를 전담한다.
 */
class SiteBridge(private val activity: Activity, private val webViewProvider: () -> WebView?) {
    /** Bridge가 사이트에서 감지한 UI 변화 콜백. */
    var listener: SiteListener? = null

    /**
     * 사이드메뉴 토글.
     */
    fun toggleMobileNav() {
        // \$ stops Kotlin from treating $ as a string template. The click relies on the page's
        // jQuery.
        webViewProvider()?.evaluateJavascript("\$('.menu-btn').trigger('click');") { }
    }

    /**
     * 다크모드 토글 버튼 클릭. 버튼을 찾지 못하면 경고 로그를 남긴다.
     */
    fun clickDarkModeToggle() {
        // evaluateJavascript hands back the return value JSON-encoded, so a JS true arrives as the
        // string "true". With no WebView the callback never runs and nothing is logged.
        webViewProvider()?.evaluateJavascript(
            """
            (function(){
                var button = document.getElementById('darkmodeToggle');
                if (!button) { return false; }
                button.click();
                return true;
            })()
            """.trimIndent()
        ) { result ->
            if (result != "true") {Log.w("SiteBridge", "darkmodeToggle not found")}
        }
    }

    /**
     * Only the literal "dark" or "light" is interpolated into the script, never caller text. Each
     * pass re-reads 'ubob-theme' first, with a missing key counting as light, and stops once it
     * matches the target. That gives at most 11 clicks, the first plus 10 retries, over about 1s.
     * Missing toggle buttons are not logged here.
     */
    fun syncDarkMode(dark: Boolean) {
        val target = if (dark) "dark" else "light"
        // 저장된 사이트 테마가 목표와 다르면 토글 버튼을 누르고, 100ms 간격으로 재시도한다.
        webViewProvider()?.evaluateJavascript(
            """
            (function syncTheme(attempts){
                var target = '$target';
                var current = localStorage.getItem('ubob-theme') || 'light';
                if (current === target) { return; }
                var button = document.getElementById('darkmodeToggle');
                if (!button) { return; }
                button.click();
                if (attempts > 0) {
                    setTimeout(function(){ syncTheme(attempts - 1); }, 100);
                }
            })(10)
            """.trimIndent(), null
        )
    }

    /** 로그인 자동 채움. input 값 주입 후, autoLogin이면 login() 호출(함수 있으면), 아니면 로그인 버튼 클릭 시도. */
    fun injectLoginAutoFill(id: String, pw: String, autoLogin: Boolean) {
        // JSONObject.quote turns each credential into a double-quoted, escaped string literal, so
        // quotes or backslashes in it cannot end the script string. For example, a"b becomes
        // "a\"b".
        val idLit = JSONObject.quote(id)
        val pwLit = JSONObject.quote(pw)
        // This snippet is spliced in just before the final return 'ok'. When login() exists it
        // returns early, so the button is never clicked. The 100ms delay lets the input and change
        // handlers run before submitting. When autoLogin is false, the snippet is empty and the
        // fields are only filled.
        val trigger = if (autoLogin) {
            "if (typeof login === 'function') {" +
                "setTimeout(function() { login(); }, 100); return 'ok';" +
                "}" +
                "var loginButton = document.getElementById('btnLogin');" +
                "if (!loginButton) return 'login-button-not-found';" +
                "setTimeout(function() { loginButton.click(); }, 100);"
        } else {
            ""
        }

        // Values go through the HTMLInputElement prototype setter rather than assigning to the
        // value property, so any setter defined on the element itself is bypassed. Bubbling input
        // and change events then tell page scripts about the new values. The returned status
        // string is discarded because the callback is null.
        val js = "(function() {" +
            "var user = document.getElementById('userName');" +
            "var password = document.getElementById('password');" +
            "if (!user || !password) return 'input-not-found';" +
            "var userSetter = Object.getOwnPropertyDescriptor(HTMLInputElement.prototype, 'value').set;" +
            "userSetter.call(user, $idLit);" +
            "userSetter.call(password, $pwLit);" +
            "user.dispatchEvent(new Event('input', {bubbles: true}));" +
            "user.dispatchEvent(new Event('change', {bubbles: true}));" +
            "password.dispatchEvent(new Event('input', {bubbles: true}));" +
            "password.dispatchEvent(new Event('change', {bubbles: true}));" +
            trigger +
            "return 'ok';" +
            "})()"

        // 응답 결과값을 받지 않으므로 null 전달
        webViewProvider()?.evaluateJavascript(js, null)
    }

    /**
     * 앱 설정 화면을 열기 위한 JS hook 설치.
     * 사이트 `fnShowSendUrl` 호출과 `#showPopup` / `.sendurl` 요소 클릭을
     * Android interface로 리라우팅한다.
     */
    fun injectAppSettingsHook() {
        // 1) fnShowSendUrl 직접 호출을 위한 오버라이드 (참조 캡처 회피용 안전망)
        // 2) document 레벨 capture 단계에서 showPopup / .sendurl 버튼을 가로챈다.
        //    사이트 측 onclick="return fnShowSendUrl()" 가 함수를 캡처해 호출해도,
        //    capture 단계 listener 가 먼저 실행되어 stopImmediatePropagation 으로 막는다.
        //    또한 AJAX 로 drawer 가 늦게 로드돼도 document 에 위임되어 항상 잡힌다.
        webViewProvider()?.evaluateJavascript(
            """
            (function(){
                if (typeof Android === 'undefined') return;

                // 1) fnShowSendUrl 직접 호출을 위한 오버라이드 (참조 캡처 회피용 안전망)
                if (typeof window.fnShowSendUrl === 'function' && !window.__ubobOrigFnShowSendUrl) {
                    window.__ubobOrigFnShowSendUrl = window.fnShowSendUrl;
                }
                window.fnShowSendUrl = function () {
                    try {
                        if (typeof Android !== 'undefined' && Android.onAppSettingsRequested) {
                            Android.onAppSettingsRequested(location.href);
                            return false;
                        }
                    } catch (e) {
                        if (typeof window.__ubobOrigFnShowSendUrl === 'function') {
                            return window.__ubobOrigFnShowSendUrl.apply(this, arguments);
                        }
                    }
                    return false;
                };

                // 2) document 레벨 capture 단계에서 showPopup / .sendurl 버튼을 가로챈다.
                // 사이트 측 onclick="return fnShowSendUrl()" 가 함수를 캡처해 호출해도,
                // capture 단계 listener 가 먼저 실행되어 stopImmediatePropagation 으로 막는다.
                // 또한 AJAX 로 drawer 가 늦게 로드돼도 document 에 위임되어 항상 잡힌다.
                if (!window.__ubobDocHookInstalled) {
                    window.__ubobDocHookInstalled = true;
                    document.addEventListener('click', function(e){
                        try {
                            var t = e.target;
                            // 클릭 대상 또는 그 조상에 #showPopup / .sendurl 이 있으면 잡는다.
                            while (t && t !== document) {
                                if (t.id === 'showPopup' || t.classList && t.classList.contains('sendurl')) {
                                    e.preventDefault();
                                    e.stopImmediatePropagation();
                                    e.stopPropagation();
                                    if (typeof Android !== 'undefined' && Android.onAppSettingsRequested) {
                                        Android.onAppSettingsRequested(location.href);
                                    }
                                    return false;
                                }
                                t = t.parentNode;
                            }
                        } catch (_) { /* no-op */ }
                    }, true); // capture 단계 — 사이트 onclick 보다 먼저 실행됨
                }
                window.__ubobAppSettingsHooked = true;
            })();
            """.trimIndent(), null
        )
    }

    /**
     * .menu-btn.on / .search-panel.open 상태 MutationObserver 설치.
     * 이미 설치된 경우에도 `Android` 인터페이스가 있으면 현재 상태를 다시 통보한다.
     */
    fun injectObservers() {
        // A. .menu-btn.on (모바일 사이드메뉴 열림) 감시
        // B. .search-panel.open (검색 패널 열림) 감시
        // 훅전용 스크립트는 스스로 중복 설치를 막고 상태를 항상 전이한다.
        webViewProvider()?.evaluateJavascript(
            """
                (function(){
                    var btn = document.querySelector('.menu-btn');
                    if (!btn || btn.__ubobHooked) {
                        if (btn && typeof Android !== 'undefined') {
                            Android.onMoNavToggled(btn.classList.contains('on'), location.href);
                        }
                    } else {
                        btn.__ubobHooked = true;
                        new MutationObserver(function(){
                            Android.onMoNavToggled(btn.classList.contains('on'), location.href);
                        }).observe(btn, {attributes: true, attributeFilter: ['class']});
                        Android.onMoNavToggled(btn.classList.contains('on'), location.href);
                    }

                    // .search-panel.open 변화도 관찰 — 검색 패널(헤더 검색 오버레이)이
                    // 열려 있으면 하단 네비를 5버튼으로 전환한다.
                    var panel = document.querySelector('.search-panel');
                    if (panel && !panel.__ubobSearchHooked) {
                        panel.__ubobSearchHooked = true;
                        new MutationObserver(function(){
                            Android.onSearchPanelChanged(panel.classList.contains('open'), location.href);
                        }).observe(panel, {attributes: true, attributeFilter: ['class']});
                        Android.onSearchPanelChanged(panel.classList.contains('open'), location.href);
                    } else if (panel && typeof Android !== 'undefined') {
                        Android.onSearchPanelChanged(panel.classList.contains('open'), location.href);
                    }
                })();
        """.trimIndent(), null
        )
    }

    /**
     * 현재 떠 있는 사이트 오버레이(검색 패널, 팝업, 모달, 모바일 네비 드로어 등) 하나를 닫고,
     * 닫았는지 여부를 UI 스레드에서 [onClosed]로 알린다.
     */
    fun closeSiteOverlay(excludeMenuDrawer: Boolean = false, onClosed: OverlayCloseCallback? = null) {
        // Only one overlay is closed per call, tried in the order below, and the first match
        // returns true. The menu drawer comes last and is skipped when excludeMenuDrawer is set.
        // That flag is interpolated as a bare true or false literal. If the provider returns null,
        // onClosed is never called at all.
        webViewProvider()?.evaluateJavascript(
            """
            (function(excludeMenuDrawer){
                // 가시성 판정 — .popup 계열은 position:fixed라 offsetParent가 항상 null
                // (DOM 명세), offsetParent 체크로는 닫을 팝업을 못 찾으므로 computed style + rect로 판정.
                var ovVisible = function (el) {
                    if (!el) { return false; }
                    var st = window.getComputedStyle(el);
                    if (st.display === 'none' || st.visibility === 'hidden') { return false; }
                    var r = el.getBoundingClientRect();
                    return r.width > 0 && r.height > 0;
                };
                // 1) 검색 패널 (헤더 검색 오버레이)
                var sp = document.querySelector('.search-panel.open');
                if (sp) {
                    var spc = sp.querySelector('.search-form-mobile .close-btn');
                    if (spc) { spc.click(); return true; }
                }
                // 2) 공개예정 트레일러 팝업 (.popup-overlay.is-active) — 닫기 버튼 클릭
                var po = document.querySelector('.popup-overlay.is-active');
                if (po) {
                    var pc = po.querySelector('#btnClosePopup') || po.querySelector('.popup-close');
                    if (pc) { pc.click(); return true; }
                }
                // 3) 사이트 공통 팝업 (.popup-myroom, .popup-notice 등) — 보이는 것만
                var popups = document.querySelectorAll('.popup');
                var hasVisible = false;
                for (var i = 0; i < popups.length; i++) {
                    if (ovVisible(popups[i])) { hasVisible = true; break; }
                }
                if (hasVisible) {
                    if (typeof fnHidePopup === 'function') { fnHidePopup(); }
                    return true;
                }
                // 4) jQuery-confirm dialogs — 이 라이브러리엔 closeAll 이 없으므로
                // jconfirm.instances 를 직접 닫는다
                if (window.jconfirm && jconfirm.instances && jconfirm.instances.length > 0) {
                    var closedAny = false;
                    for (var k = 0; k < jconfirm.instances.length; k++) {
                        var inst = jconfirm.instances[k];
                        if (inst && typeof inst.close === 'function') { inst.close(); closedAny = true; }
                    }
                    if (closedAny) { return true; }
                }
                // 5) 코스 정보 모달
                var cm = document.querySelector('.course-info-modal.show');
                if (cm) {
                    cm.classList.remove('show');
                    cm.style.cssText = 'display:none;visibility:hidden;pointer-events:none;opacity:0;transform:none;';
                    return true;
                }
                // 6) 일반 부트스트랩 모달
                var modals = document.querySelectorAll('.modal.show, .modal.in');
                for (var j = 0; j < modals.length; j++) {
                    if (ovVisible(modals[j])) {
                        var mc = modals[j].querySelector('[data-dismiss="modal"], .close, .btn-close');
                        if (mc) { mc.click(); return true; }
                    }
                }
                // 7) 사이트 모바일 드로어 (excludeMenuDrawer=true면 스킵)
                if (!excludeMenuDrawer) {
                    var mb = document.querySelector('.menu-btn.on');
                    if (mb) { mb.click(); return true; }
                }
                return false;
            })($excludeMenuDrawer)
            """.trimIndent()
        ) { result ->
            activity.runOnUiThread { onClosed?.onClosed(result == "true") }
        }
    }

    // ============================================================
    // JS → Native 콜백
    // ============================================================
    // 아래 메서드들은 WebView의 JS bridge 스레드에서 호출되므로, UI 조작은
    // `activity.runOnUiThread`로 래핑한다.
    @JavascriptInterface
    fun onAppSettingsRequested(url: String) {
        // 허용된 페이지에서 온 호출만 처리한다.
        if (!UrlGuard.isAllowed(url)) return
        // Bridge calls arrive off the UI thread, so starting an activity has to be posted to it.
        activity.runOnUiThread {
            // Reading listener once means the null check and the cast apply to the same object,
            // even if it is reassigned meanwhile.
            val current = listener
            if (current != null) {
                // The listener's main is the Main activity that opens the settings screen.
                val context: Context = current.main
                try {
                    context.startActivity(Intent(context, SetupActivity::class.java));
                } catch (e: ClassNotFoundException) {
                    Log.w("Main", "SetupActivity not found; app-settings screen is unavailable", e)
                }
            }
        }
    }

    @JavascriptInterface
    fun onMoNavToggled(open: Boolean, url: String) {
        // The url comes from the page script's location.href and must pass UrlGuard before any UI
        // state changes.
        if (!UrlGuard.isAllowed(url)) return
        activity.runOnUiThread(BridgeTask(this, open, url, 0))
    }

    /** 검색 패널 열림 변화 통지에서 하단 네비게이션 모드 결정 */
    @JavascriptInterface
    fun onSearchPanelChanged(open: Boolean, url: String) {
        // The same UrlGuard check applies here; calls from pages that are not allowed are dropped
        // without notice.
        if (!UrlGuard.isAllowed(url)) return
        activity.runOnUiThread(BridgeTask(this, open, url, 1))
    }

    companion object {
        /** UI-thread part of [onMoNavToggled], run through BridgeTask kind 0. */
        @JvmStatic
        fun applyMoNavState(bridge: SiteBridge, open: Boolean, url: String) {
            val current = bridge.listener
            if (current != null) {
                // The flag is written before updateBottomNav(url) within the same UI-thread task,
                // and the url used is the one the script reported, not one read back from the
                // WebView.
                val main = current.main
                main.mobileNavOpen = open;
                main.updateBottomNav(url);
            }
        }

        /** UI-thread part of [onSearchPanelChanged], run through BridgeTask kind 1. */
        @JvmStatic
        fun applySearchPanelState(bridge: SiteBridge, open: Boolean, url: String) {
            val current = bridge.listener
            if (current != null) {
                // The open state is written before updateBottomNav(url) runs, in the same
                // UI-thread task.
                val main = current.main
                main.searchPanelOpen = open;
                main.updateBottomNav(url);
            }
        }
    }
}
