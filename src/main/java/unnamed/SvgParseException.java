/*
 * Checked exception that carries only a message; it has no constructor that takes a cause.
 */
package unnamed;

/**
 * Thrown when SVG content cannot be parsed into the document tree.
 */
public final class SvgParseException extends Exception {

    public SvgParseException(String message) {
        super(message);
    }
}
