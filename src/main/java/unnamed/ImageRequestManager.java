/*
 * Builds image requests through ImageRequestBuilder, with the String and Object loads defaulting
 * to Drawable. It also keeps a token per ImageView for the load that view awaits. clear removes
 * that token, so a late result is dropped, then empties the view.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/** Starts requests and tracks which load currently owns each ImageView. */
public final class ImageRequestManager {
    public final Glide glide;
    public final Context context;
    /** The token of the load in flight for each view; a result whose token is gone is dropped. */
    public final Map<ImageView, Object> pending = Collections.synchronizedMap(new WeakHashMap<>());

    public ImageRequestManager(Glide glide, Context context) {
        this.glide = glide;
        this.context = context;
    }

    public ImageRequestBuilder as(Class resourceClass) {
        return new ImageRequestBuilder(glide, this, resourceClass, context);
    }

    public ImageRequestBuilder load(String model) {
        return as(Drawable.class).load(model);
    }

    public ImageRequestBuilder load(Object model) {
        return as(Drawable.class).load(model);
    }

    /** Cancels the view's pending load, so its result is never set, and clears the image. */
    public void clear(BackgroundTarget target) {
        pending.remove(target.view);
        target.view.setImageDrawable(null);
    }
}
