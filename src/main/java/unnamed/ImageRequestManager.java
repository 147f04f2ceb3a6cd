package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/** Starts requests and tracks which load currently owns each ImageView. */
public final class ImageRequestManager {
    public final com.bumptech.glide.a glide;
    public final Context context;
    /** The token of the load in flight for each view; a result whose token is gone is dropped. */
    public final Map<ImageView, Object> pending = Collections.synchronizedMap(new WeakHashMap<>());

    public ImageRequestManager(com.bumptech.glide.a glide, Context context) {
        this.glide = glide;
        this.context = context;
    }

    public av l(Class resourceClass) {
        return new ImageRequestBuilder(glide, this, resourceClass, context);
    }

    public av q(String model) {
        return l(Drawable.class).E(model);
    }

    public av p(Object model) {
        return l(Drawable.class).D(model);
    }

    /** Cancels the view's pending load, so its result is never set, and clears the image. */
    public void clear(BackgroundTarget target) {
        pending.remove(target.view);
        target.view.setImageDrawable(null);
    }
}
