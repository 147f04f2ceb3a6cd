/*
 * Holds a single started flag that its owner sets and clears.
 */
package unnamed;

/**
 * Tracks whether its owner is between a start and a stop.
 */
public final class Controller {
    public boolean started;
}
