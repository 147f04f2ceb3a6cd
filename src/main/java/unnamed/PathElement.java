package unnamed;

/**
 * An SVG path element, the source of a PathData.
 */
public final class PathElement {
}
