/*
 * Activity base that creates its delegate and fragment registry on first request and reuses them
 * afterwards, while every back press goes through its own dispatcher first.
 */
package unnamed;

import android.app.Activity;

/** Activity base with the delegate, fragment registry and back-press dispatcher the screens use. */
public class BaseActivity extends Activity {
    public AppLocaleManager delegate;
    public FragmentRegistry fragmentManager;
    public final BackPressDispatcher backPressDispatcher = new BackPressDispatcher();

    public AppLocaleManager getDelegate() {
        if (delegate == null) {
            // Every caller of getDelegate gets this one ActivityHolder, so night mode is applied
            // through a single delegate per activity.
            delegate = new ActivityHolder(this);
        }
        return delegate;
    }

    public FragmentRegistry getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentRegistry(this);
        }
        return fragmentManager;
    }

    public BackPressDispatcher getOnBackPressedDispatcher() {
        return backPressDispatcher;
    }

    @Override
    public void onBackPressed() {
        // With no callback added, the press keeps the platform behaviour (finishing the activity).
        if (!backPressDispatcher.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
