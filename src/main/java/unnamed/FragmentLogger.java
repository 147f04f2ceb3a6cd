/*
 * Pads a view by the system bar insets when built with kind 20 and leaves other kinds alone,
 * returning the insets unconsumed either way. The static helpers throw IllegalStateException with
 * the given text, and log writes one fixed verbose line.
 */
package unnamed;

import android.graphics.Insets;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;

/**
 * A window-insets listener chosen by kind (20 pads the view by the system bars), plus the
 * fragment code's failure and log helpers.
 */
public final class FragmentLogger implements View.OnApplyWindowInsetsListener {
    public final byte kind;

    public FragmentLogger(byte kind) {
        this.kind = kind;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        if (this.kind == 20) {
            // The window draws behind the bars, so the content keeps clear of them by padding.
            if (Build.VERSION.SDK_INT >= 30) {
                // API 30 and up read the bars through the type mask; older versions only have the
                // system-window insets, which the else branch uses.
                Insets bars = insets.getInsets(WindowInsets.Type.systemBars());
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            } else {
                view.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                        insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
            }
        }
        // The same insets are returned for every kind, so none are consumed here.
        return insets;
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void report(String prefix, Object fragment, String suffix) {
        // Throws, with prefix, the fragment's string form and suffix joined as the message.
        throw new IllegalStateException(prefix + fragment + suffix);
    }

    // No caller passes a message, so only the call itself is recorded.
    public static void log() {
        Log.v("FragmentLogger", "log()");
    }
}
