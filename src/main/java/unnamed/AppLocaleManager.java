/*
 * Static state shared by every delegate subclass. setNightMode only records the value, and an
 * activity sees it the next time its ActivityHolder.applyNightMode runs.
 */
package unnamed;

/** App-wide night mode and locale state shared by the activity delegates. */
public abstract class AppLocaleManager {
    /** 2 = night, 1 = not night; any other value leaves the configuration as it is. */
    public static int defaultNightMode = -1;
    public static final WeakReferenceList activityRefs = new WeakReferenceList();
    public static LocaleListHolder appLocales;
    public static boolean initialized;

    public static void setNightMode(int mode) {
        defaultNightMode = mode;
    }
}
