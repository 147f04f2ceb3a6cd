/*
 * Generic single-method interface; RequestListener runs these tasks and ignores their results.
 */
package unnamed;

/**
 * A piece of work that returns a result when executed.
 */
public interface Task<T> {
    T execute();
}
