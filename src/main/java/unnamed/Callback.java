/*
 * A single method, so an implementation can be passed wherever one action is expected.
 */
package unnamed;

/**
 * Work run on a click.
 */
public interface Callback {
    void call();
}
