/*
 * Runs a FragmentBatch's ops against the activity's views. An add inflates the fragment into its
 * container and records it by tag, while hide and show only change the view's visibility.
 * findByTag looks only in that record, so a fragment can be found only after its add has run.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

/** Adds, hides and shows an activity's fragments and finds them again by tag. */
public final class FragmentRegistry {
    public final Activity activity;

    /**
     * Keyed by fragment tag; a second add with the same tag replaces the earlier entry.
     */
    public final HashMap<String, FragmentBase> added = new HashMap<>();

    public FragmentRegistry(Activity activity) {
        this.activity = activity;
    }

    public FragmentBase findByTag(String tag) {
        return this.added.get(tag);
    }

    // Runs the batch's ops in order on the calling thread; callers are on the main thread.
    public void enqueue(FragmentBatch batch, boolean allowStateLoss) {
        for (FragmentOp op : batch.ops) {
            FragmentBase fragment = op.fragment;
            switch (op.cmd) {
                case 1:
                    fragment.fragmentManager = this;
                    fragment.host = new FragmentHostInfo(this.activity);
                    // Uses the id that FragmentBatch.add stored; registry and host are set first,
                    // so onCreateView can already reach them.
                    ViewGroup container = this.activity.findViewById(fragment.containerId);
                    fragment.view = fragment.onCreateView(this.activity.getLayoutInflater(), container);
                    // A fragment with no view is still recorded, and hide and show then skip it.
                    if (fragment.view != null) {
                        container.addView(fragment.view);
                    }
                    this.added.put(fragment.tag, fragment);
                    break;
                case 4:
                    if (fragment.view != null) {
                        fragment.view.setVisibility(View.GONE);
                    }
                    break;
                case 5:
                    if (fragment.view != null) {
                        fragment.view.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }
}
