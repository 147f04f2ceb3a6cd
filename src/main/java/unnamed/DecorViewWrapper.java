/*
 * An immutable holder: the wrapped view is fixed at construction.
 */
package unnamed;

import android.view.View;

/** Holds the decor view whose flags the pre-API-30 bar controller changes. */
public final class DecorViewWrapper {
    public final View view;

    public DecorViewWrapper(View view) {
        this.view = view;
    }
}
