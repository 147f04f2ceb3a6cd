// Stand-in for androidx.recyclerview.widget.LinearLayoutManager (AndroidX RecyclerView is not usable
// here): the layout RecyclerView's stand-in always uses, one item under the other.
package androidx.recyclerview.widget;

import android.content.Context;

/**
 * It extends nothing and ignores its context, unlike AndroidX's class, which is a
 * RecyclerView.LayoutManager.
 */
public class LinearLayoutManager {
    public LinearLayoutManager(Context context) {
    }
}
