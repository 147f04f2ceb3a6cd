/*
 * Wraps the ImageView that a finished image load is set on.
 */
package unnamed;

import android.widget.ImageView;

/** The ImageView a load is delivered to. */
public final class BackgroundTarget {
    public final ImageView view;

    public BackgroundTarget(ImageView view) {
        this.view = view;
    }
}
