/*
 * Callback with an int-and-object event method and a completion method.
 */
package unnamed;

public interface EventListener {
    void onComplete();

    void onEvent(int i, Object obj);
}
