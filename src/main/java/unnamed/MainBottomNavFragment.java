/*
 * Inflates the main-page bottom bar detached from its container, which FragmentRegistry adds. Its
 * menu button calls toggleMobileNav on the hosting Main's site bridge. The host must be a Main, or
 * the click throws ClassCastException.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galranor.android.pro.Main;
import com.galranor.android.pro.R;

/** The bottom navigation on the site's main pages: a menu button that opens the site's mobile menu. */
public final class MainBottomNavFragment extends FragmentBase {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_main_bottom_nav, container, false);
        root.findViewById(R.id.btnMenu).setOnClickListener(v -> ((Main) getActivity()).siteBridge.toggleMobileNav());
        return root;
    }
}
