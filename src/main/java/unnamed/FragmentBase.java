/*
 * Holds a fragment's view, tag, container id and host link. Context and activity come from the
 * host and are null while the fragment is detached, and toString names the instance by class and
 * identity hash.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The one fragment base: a piece of an activity's screen whose view onCreateView builds when a
 * FragmentRegistry adds it.
 */
public class FragmentBase {
    public View view;

    public FragmentRegistry fragmentManager;

    // Set when the fragment is added; null while it is detached.
    public FragmentHostInfo host;

    public String tag;

    public int containerId;

    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Subclasses override this; the base builds no view.
        return null;
    }

    public final Context getContext() {
        FragmentHostInfo hostInfo = this.host;
        return hostInfo != null ? hostInfo.context : null;
    }

    public final Activity getActivity() {
        FragmentHostInfo hostInfo = this.host;
        return hostInfo != null ? hostInfo.activity : null;
    }

    @Override
    public String toString() {
        String name = getClass().getSimpleName() + "{" + Integer.toHexString(System.identityHashCode(this));
        // For example "ListFragment{1b6d3586 tag=main}", or without the tag part when no tag was
        // set.
        return this.tag != null ? name + " tag=" + this.tag + "}" : name + "}";
    }
}
