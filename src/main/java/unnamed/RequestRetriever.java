/*
 * Builds one ImageRequestManager from glide and its context in the constructor. get ignores its
 * argument and returns that same instance.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Hands out the request manager. Requests are not tied to an activity's lifecycle here, so every
 * context gets the one application-wide manager.
 */
public final class RequestRetriever {
    public final ImageRequestManager manager;

    public RequestRetriever(Glide glide) {
        this.manager = new ImageRequestManager(glide, glide.context);
    }

    public ImageRequestManager get(Context context) {
        return manager;
    }
}
