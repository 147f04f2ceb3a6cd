/*
 * Receives login links or intents, keeps the incoming data URI (if any) as schemeUrl and forwards
 * it at once to LuncherActivity with an empty TickerMsg. It then finishes, so it never shows a
 * screen of its own.
 */
package com.galranor.android.pro;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class OpenLogin extends Activity {
    public MainApplication mainApp;
    public String schemeUrl = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainApp = (MainApplication) getApplication();
        Intent intent = getIntent();
        Uri intentUri = intent.getData();
        if (intentUri != null) {
            String qFromWhat = intentUri.getQueryParameter("fromWhat");
            schemeUrl = intentUri.toString();
        } else {
            // Without a data URI, schemeUrl stays empty, and LuncherActivity receives an empty
            // string.
            String qFromWhat = intent.getStringExtra("fromWhat");
        }
        String temp = MainApplication.launchSource;

        Intent mIntent = new Intent(this, LuncherActivity.class);
        // SINGLE_TOP lets a LuncherActivity already at the top of the task receive this intent
        // instead of a new instance.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mIntent.putExtra("TickerMsg", "");
        mIntent.putExtra("schemeUrl", schemeUrl);
        startActivity(mIntent);
        finish();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
