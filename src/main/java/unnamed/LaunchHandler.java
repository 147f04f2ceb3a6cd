/*
 * Main-looper handler that tells the launcher activity to fade out on message 1. It holds the
 * activity weakly, so a message that arrives after the activity is collected does nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galranor.android.pro.LuncherActivity;

import java.lang.ref.WeakReference;

/** Launcher timer: message 1 starts the fade-out. */
public final class LaunchHandler extends Handler {
    public final WeakReference<LuncherActivity> activityRef;

    public LaunchHandler(LuncherActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        LuncherActivity activity = activityRef.get();
        if (msg.what == 1 && activity != null) {
            activity.fadeOutLuncher();
        }
    }
}
