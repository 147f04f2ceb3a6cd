/*
 * Wraps Resources.getDrawable(int, Theme), which throws Resources.NotFoundException for an unknown
 * id.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/** Loads drawable resources; a null theme loads them unthemed. */
public final class DrawableLoader {
    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) {
        return res.getDrawable(id, theme);
    }
}
