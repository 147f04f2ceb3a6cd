/*
 * Pairs a DisplayMetrics with a kind tag; both fields are final and fixed at construction.
 */
package unnamed;

import android.util.DisplayMetrics;

/** Screen size source for memory sizing; kind 24 (the only kind made) reads DisplayMetrics. */
public final class ScreenMetrics {
    public final DisplayMetrics displayMetrics;
    public final byte kind;

    public ScreenMetrics(DisplayMetrics displayMetrics, byte kind) {
        this.displayMetrics = displayMetrics;
        this.kind = kind;
    }
}
