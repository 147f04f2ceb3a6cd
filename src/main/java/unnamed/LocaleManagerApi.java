/*
 * Casts an untyped locale manager to LocaleManager to read or set the application locales; any
 * other object throws ClassCastException.
 */
package unnamed;

import android.app.LocaleManager;
import android.os.LocaleList;

/** API 33+ app-locale calls; localeManager is the "locale" system service. */
public final class LocaleManagerApi {
    public static LocaleList getLocaleList(Object localeManager) {
        return ((LocaleManager) localeManager).getApplicationLocales();
    }

    public static void setLocaleList(Object localeManager, LocaleList locales) {
        ((LocaleManager) localeManager).setApplicationLocales(locales);
    }
}
