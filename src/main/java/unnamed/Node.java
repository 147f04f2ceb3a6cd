package unnamed;

/**
 * Anything that can be a child of an SVG container.
 */
public interface Node {
}
