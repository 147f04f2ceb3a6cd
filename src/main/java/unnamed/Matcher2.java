/*
 * Declares a test for an item plus an accessor for a value.
 */
package unnamed;

public interface Matcher2 {
    boolean matches(Object item);

    Object getValue();
}
