/*
 * Plain concatenation with no slash handling: "a/" and "/b" give "a//b".
 */
package unnamed;

/**
 * URL string helpers.
 */
public final class UrlUtils {

    /**
     * Joins a base and a path as they are; the caller has already trimmed the base's trailing '/'.
     */
    public static String concat(String base, String path) {
        return base + path;
    }
}
