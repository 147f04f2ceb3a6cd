/*
 * Static string helpers, several with a case-insensitive mode. Blank checks and trim share one
 * whitespace test that also counts Unicode space characters.
 */
package unnamed;

/**
 * String helpers. Blank and trimmed mean whitespace or space characters, as in isWhitespace below.
 */
public final class StringUtils {

    public static String replace(String text, String oldValue, String newValue) {
        return text.replace(oldValue, newValue);
    }

    public static boolean isBlank(CharSequence text) {
        // An empty sequence has no non-space character, so it counts as blank.
        for (int i = 0; i < text.length(); i++) {
            if (!isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        // regionMatches returns false when prefix is longer than text, so this never throws for
        // length.
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    /**
     * Drops every trailing occurrence of c, so "a//" gives "a".
     */
    public static String trimEnd(String text, char c) {
        int end = text.length();
        // end > 0 stops at the start, so a string made only of c gives the empty string.
        while (end > 0 && text.charAt(end - 1) == c) {
            end--;
        }
        return text.substring(0, end);
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return indexOf(text, 0, other.toString(), ignoreCase) >= 0;
    }

    /**
     * Index of the first occurrence of str at or after startIndex, or -1.
     */
    public static int indexOf(CharSequence text, int startIndex, String str, boolean ignoreCase) {
        String s = text.toString();
        // Example: for text "abcbc" and str "bc", i runs 0 to 3 and 1 is returned. A negative
        // startIndex starts the search at 0.
        for (int i = Math.max(startIndex, 0); i <= s.length() - str.length(); i++) {
            if (s.regionMatches(ignoreCase, i, str, 0, str.length())) {
                return i;
            }
        }
        return -1;
    }

    public static CharSequence trim(String text) {
        int start = 0;
        int end = text.length();
        // Each end is stripped separately; start < end stops an all-blank string from crossing
        // over, so it gives an empty sequence.
        while (start < end && isWhitespace(text.charAt(start))) {
            start++;
        }
        while (end > start && isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(start, end);
    }

    private static boolean isWhitespace(char c) {
        // Space characters such as U+00A0 count too, which Character.isWhitespace alone skips.
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }
}
