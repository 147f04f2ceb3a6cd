package unnamed;

/**
 * Marks the nodes allowed inside text content elements.
 */
public interface InlineElement {
}
