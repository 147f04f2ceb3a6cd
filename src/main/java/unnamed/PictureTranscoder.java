/*
 * Renders a parsed SVG into a Picture and wraps it in a PictureDrawable for display.
 */
package unnamed;

import android.graphics.drawable.PictureDrawable;

import com.caverock.androidsvg.SVG;

/** Turns a decoded resource into what was requested; kind 7 (the only kind made) renders an SVG. */
public final class PictureTranscoder {
    public final byte kind;

    public PictureTranscoder(byte kind) {
        this.kind = kind;
    }

    public Object transcode(Object resource) {
        // Any resource that is not an SVG throws ClassCastException here, and kind is never read.
        return new PictureDrawable(((SVG) resource).renderToPicture());
    }
}
