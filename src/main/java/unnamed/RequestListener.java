/*
 * Picks one of two tasks by outcome: onLoad when loaded is true, otherwise onError; the task's
 * result is discarded.
 */
package unnamed;

/** Wraps the load and error callbacks of one request. */
public final class RequestListener {
    public final Task onLoad;
    public final Task onError;

    public RequestListener(Task onLoad, Task onError) {
        this.onLoad = onLoad;
        this.onError = onError;
    }

    /** Called on the UI thread once the image is set, or once the load has failed. */
    public void onLoadDone(boolean loaded) {
        (loaded ? onLoad : onError).execute();
    }
}
