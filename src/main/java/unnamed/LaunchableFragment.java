/*
 * Inflates the login bottom bar without attaching it, since FragmentRegistry adds the view itself,
 * and wires the change-company button to an ActionClickListener built with code 3.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galranor.android.pro.R;

/** The bottom navigation on login pages: one button that goes back to choosing the company. */
public final class LaunchableFragment extends FragmentBase {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_login_bottom_nav, container, false);
        root.findViewById(R.id.btnChangeCompany).setOnClickListener(new ActionClickListener(this, (byte) 3));
        return root;
    }
}
