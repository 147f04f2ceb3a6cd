package unnamed;

import android.view.View;

import java.util.WeakHashMap;

/** Per-view properties, kept only as long as the view lives. */
public final class ViewSupport {
    public static final WeakHashMap<View, Object> viewMap = new WeakHashMap<>();
}
