/*
 * Main-looper handler that clears Main.exitPending on message 1, which closes the window in which
 * a second back press exits. Main is held weakly, so a message arriving after it is gone is
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galranor.android.pro.Main;

import java.lang.ref.WeakReference;

/** Back-press timer: message 1 ends the 2 s window for the second press that exits. */
public final class MainHandler extends Handler {
    public final WeakReference<Main> activityRef;

    public MainHandler(Main activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        Main activity = activityRef.get();
        if (msg.what == 1 && activity != null) {
            activity.exitPending = false;
        }
    }
}
