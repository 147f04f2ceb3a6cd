/*
 * Saves and restores the app language through the "appLocales" preferences, and clears system bar
 * colours. applyLocale with store saves the current configuration's locales as a tag list. Without
 * store, it reads those tags back into the context's resources, so a save must come first for a
 * restore to change anything.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.LocaleList;
import android.view.Window;

/** Static locale and window helpers. */
public class LocaleUtils {
    public static final LocaleOptions defaultOptions = new LocaleOptions();

    /** Clears the bar colours, so what the decor view draws behind the bars shows through. */
    public static void clearSystemBarColors(Window window) {
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    /** The stored app language tags ("" when none are stored). */
    public static String getLanguageTags(Context context) {
        return prefs(context).getString("tags", "");
    }

    /**
     * With store, saves the context's current locales as the app language tags. Otherwise puts the
     * stored tags into the context's configuration, when there are any. options and defaults hold
     * no settings yet.
     */
    public static void applyLocale(Context context, LocaleOptions options, LocaleOptions defaults, boolean store) {
        Resources res = context.getResources();
        if (store) {
            // toLanguageTags gives a comma-separated list such as "en-US,fr-FR", which
            // LocaleList.forLanguageTags reads back below.
            String current = res.getConfiguration().getLocales().toLanguageTags();
            prefs(context).edit().putString("tags", current).apply();
            return;
        }
        String tags = getLanguageTags(context);
        // Nothing saved yet, so the configuration is left as it is.
        if (tags.isEmpty()) {
            return;
        }
        // Copied, so the live configuration changes only through updateConfiguration.
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocales(LocaleList.forLanguageTags(tags));
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("appLocales", Context.MODE_PRIVATE);
    }
}
