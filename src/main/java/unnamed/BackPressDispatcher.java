/*
 * Keeps callbacks in insertion order and hands each back press to the most recently added one
 * alone, so earlier callbacks are never reached.
 */
package unnamed;

import java.util.ArrayList;

/** Holds the back-press callbacks of one activity; the last one added handles the press. */
public final class BackPressDispatcher {
    public final ArrayList<BackPressCallback> callbacks = new ArrayList<>();

    /** The owner is not tracked: callbacks stay until the activity goes away. */
    public void addCallback(Object owner, BackPressCallback callback) {
        callbacks.add(callback);
    }

    /** Returns false when no callback was added, so the activity falls back to its own handling. */
    public boolean onBackPressed() {
        if (callbacks.isEmpty()) {
            return false;
        }
        callbacks.get(callbacks.size() - 1).handleOnBackPressed();
        // true tells BaseActivity the press was consumed.
        return true;
    }
}
