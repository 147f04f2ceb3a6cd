/*
 * Wraps one activity and rewrites the night bits of its resource configuration from the static
 * defaultNightMode that AppLocaleManager shares across all delegates; a mode set after
 * applyNightMode runs does not reach this activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/** The delegate of one activity: applies the default night mode to its resources. */
public final class ActivityHolder extends AppLocaleManager {
    public final Activity activity;
    public final Context context;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    /**
     * Puts the night bits of the default night mode into the activity's configuration. It runs
     * before setContentView, so the activity is never recreated and both flags change nothing.
     */
    public void applyNightMode(boolean allowRecreation, boolean isLocalNightMode) {
        int night;
        if (defaultNightMode == 2) {
            night = Configuration.UI_MODE_NIGHT_YES;
        } else if (defaultNightMode == 1) {
            night = Configuration.UI_MODE_NIGHT_NO;
        } else {
            return;
        }
        Resources res = activity.getResources();
        // A copy is edited rather than the live configuration object, and updateConfiguration then
        // installs it.
        Configuration config = new Configuration(res.getConfiguration());
        // Only the night bits change and the type bits stay: uiMode 0x11 (normal, not night) with
        // mode 2 gives (0x11 & ~0x30) | 0x20 = 0x21.
        config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | night;
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
