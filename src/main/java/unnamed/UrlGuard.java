/*
 * Parses a URL with Uri and compares only its scheme, ignoring case.
 */
package unnamed;

import android.net.Uri;

/** Decides which page URLs the JS bridge callbacks accept. */
public final class UrlGuard {
    /**
     * Only http and https pages pass (in any letter case); file:, data:, javascript: and other
     * schemes are refused.
     */
    public static boolean isAllowed(String url) {
        // A string without a scheme gives a null scheme, which both comparisons reject.
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
