package unnamed;

/**
 * How a child of a coordinator layout reacts to its siblings; this base reacts to nothing.
 */
public class Behavior {
}
