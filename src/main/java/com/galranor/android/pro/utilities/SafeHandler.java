/*
 * Delivers messages on the main thread to a callback, but only while the activity given at
 * construction is still alive. The check runs when each message is handled, not when it is sent,
 * so a reply that arrives after the screen has closed is dropped without notice.
 */
package com.galranor.android.pro.utilities;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-looper handler that passes each message to its callback only while the activity is alive.
 */
public final class SafeHandler extends Handler {
    // Held weakly so a request still running cannot keep a closed activity in memory.
    public final WeakReference<Activity> activityRef;
    public final SafeActivityCallback callback;

    public SafeHandler(Activity activity, SafeActivityCallback callback) {
        // Bound to the main looper whatever thread builds the handler, so callbacks can touch
        // views.
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        Activity activity = activityRef.get();
        // Messages for a finishing or destroyed activity are dropped.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        // The live activity is passed in, so the callback need not keep its own reference to it.
        callback.handleMessage(msg, activity);
    }

    public interface SafeActivityCallback {
        void handleMessage(Message msg, Activity activity);
    }
}
