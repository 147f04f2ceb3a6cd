/*
 * Forwards to View.setOnApplyWindowInsetsListener; a later call replaces the view's earlier
 * listener.
 */
package unnamed;

import android.view.View;

/** Window-insets helpers for views. */
public final class ViewInsets {
    public static void setInsetsListener(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }
}
