/*
 * Small helpers that throw with a readable message when a required value is missing.
 */
package unnamed;

import kotlin.UninitializedPropertyAccessException;

/**
 * Null and equality checks used by the app's classes.
 */
public final class AppUtils {

    public static void throwUninitialized(String propertyName) {
        // For propertyName "token" the message is "lateinit property token has not been
        // initialized".
        throw new UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
    }

    /**
     * Null-safe equals: two nulls are equal, a null and a non-null are not.
     */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static void checkNotNull(Object object, String message) {
        if (object == null) {
            // The exception text is message; a null object is the only case that fails.
            throw new NullPointerException(message);
        }
    }
}
