package unnamed;

import android.content.Context;

/**
 * Hands out the request manager. Requests are not tied to an activity's lifecycle here, so every
 * context gets the one application-wide manager.
 */
public final class RequestRetriever {
    public final ImageRequestManager manager;

    public RequestRetriever(com.bumptech.glide.a glide) {
        this.manager = new ImageRequestManager(glide, glide.context);
    }

    public ImageRequestManager c(Context context) {
        return manager;
    }

    public ImageRequestManager b(Context context) {
        return manager;
    }
}
