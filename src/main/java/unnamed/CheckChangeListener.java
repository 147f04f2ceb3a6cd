/*
 * One checked-change listener class serves two switches, picked by kind, and any kind other than 0
 * takes the dark-mode path. The test-server path saves the choice and switches the base URL at
 * once; the dark-mode path updates MainApplication and the open Main screen.
 */
package unnamed;

import android.content.Context;
import android.widget.CompoundButton;

import com.galranor.android.pro.LuncherActivity;
import com.galranor.android.pro.Main;
import com.galranor.android.pro.MainApplication;
import com.galranor.android.pro.setup.SetupActivity;

/**
 * kind 0: the launcher's test-server box (target LuncherActivity). kind 1: the setup screen's
 * dark-mode switch (target SetupActivity).
 */
public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    public final byte kind;

    public CheckChangeListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (kind) {
            case 0: {
                MainApplication app = ((LuncherActivity) target).getApp();
                // Stored for the next start, where MainApplication.onCreate reads it, and applied
                // now so the next request already uses it. The URLs match onCreate's.
                app.getSharedPreferences("serverSettings", Context.MODE_PRIVATE).edit().putBoolean("useTestServer", checked).commit();
                app.apiBaseUrl = checked ? "https://test-api.example/api/" : "https://api.example/api/";
                break;
            }
            default: {
                MainApplication app = ((SetupActivity) target).appState;
                app.darkMode = checked;
                app.accessThemeInfo(true);
                // The open site follows the new mode at once.
                Main main = app.mainActivity;
                // mainActivity can be null when Main is not open, or can point to a destroyed
                // instance; in both cases the site is left alone.
                if (main != null && !main.isDestroyed()) {
                    main.siteBridge.syncDarkMode(checked);
                }
            }
        }
    }
}
