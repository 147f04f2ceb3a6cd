/*
 * Wraps Context.getColor, which applies the theme and throws Resources.NotFoundException for an
 * unknown id.
 */
package unnamed;

import android.content.Context;

/** Resolves colour resources against the context's theme. */
public final class ColorResolver {
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
