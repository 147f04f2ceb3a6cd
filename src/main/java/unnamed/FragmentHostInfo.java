/*
 * Pairs the fragment's activity with that same activity as its Context; FragmentRegistry builds
 * one for each fragment it adds.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/** The activity a fragment is attached to, and the context it starts activities with. */
public final class FragmentHostInfo {
    public final Activity activity;

    public final Context context;

    public FragmentHostInfo(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }
}
