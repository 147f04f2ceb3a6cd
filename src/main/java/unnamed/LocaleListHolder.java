/*
 * Holds a LocaleListWrapper; EMPTY wraps the platform's empty list and is one shared instance
 * built when the class loads.
 */
package unnamed;

import android.os.LocaleList;

/** A list of app locales; EMPTY means no app locale is set. */
public final class LocaleListHolder {
    public static final LocaleListHolder EMPTY = new LocaleListHolder(new LocaleListWrapper(LocaleList.getEmptyLocaleList()));

    public final LocaleListWrapper wrapper;

    public LocaleListHolder(LocaleListWrapper wrapper) {
        this.wrapper = wrapper;
    }
}
