package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Callbacks for the start, accept, pre-scroll, scroll and stop stages of nested scrolling.
 */
public interface NestedScrollCallbacks {
    void onNestedPreScroll(int i, int i2, int[] iArr, int i3);

    void onNestedScroll(ViewGroup viewGroup, int i, int i2, int i3, int i4, int i5);

    void onNestedScrollAccepted(View view, View view2, int i, int i2);

    boolean onStartNestedScroll(View view, View view2, int i, int i2);

    void onStopNestedScroll(View view, int i);
}
