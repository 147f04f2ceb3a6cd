/*
 * Carries an android.os.LocaleList unchanged, as LocaleListHolder stores it.
 */
package unnamed;

import android.os.LocaleList;

/** Wraps a platform locale list. */
public final class LocaleListWrapper {
    public final LocaleList list;

    public LocaleListWrapper(LocaleList list) {
        this.list = list;
    }
}
