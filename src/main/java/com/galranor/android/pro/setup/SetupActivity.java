/*
 * Builds the settings screen: it reads the shared MainApplication state, sends the close,
 * clear-cache and dark-mode rows to ActionClickListener2 objects of kind 2, and binds the
 * dark-mode switch to a CheckChangeListener of kind 1, which writes changes back into that same
 * application object.
 */
package com.galranor.android.pro.setup;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Switch;

import com.galranor.android.pro.MainApplication;
import com.galranor.android.pro.R;

import unnamed.ActionClickListener2;
import unnamed.CheckChangeListener;

/**
 * App-settings screen opened from the site: close, clear the WebView cache, and the dark-mode
 * switch.
 */
public final class SetupActivity extends Activity {
    public MainApplication appState;
    public Switch darkModeToggle;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        // The cast holds only while MainApplication is the app's application class, and appState
        // has to be set here because the switch below is seeded from it.
        appState = (MainApplication) getApplication();

        findViewById(R.id.btnClose).setOnClickListener(new ActionClickListener2(this, (byte) 2));
        findViewById(R.id.lauoutClearCache).setOnClickListener(new ActionClickListener2(this, (byte) 2));
        findViewById(R.id.layoutDarkMode).setOnClickListener(new ActionClickListener2(this, (byte) 2));

        darkModeToggle = (Switch) findViewById(R.id.darkModeToggle);
        // The state is set before the listener, so showing the stored mode saves nothing.
        darkModeToggle.setChecked(appState.darkMode);
        darkModeToggle.setOnCheckedChangeListener(new CheckChangeListener(this, (byte) 1));
    }
}
