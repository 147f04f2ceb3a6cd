/*
 * Collects a model and listeners, then into(ImageView) keys the memory cache by model, signature
 * and output class, and delivers a hit through the main handler. On a miss it opens and decodes
 * the stream on glide's executor, caches the drawable and posts the result back.
 * requestManager.pending maps each view to the token of its newest load. deliver applies only a
 * result whose token is still current, then tells every listener whether a drawable was produced.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Request builder: the model, the class to deliver and the listeners on top of the options.
 * into(ImageView) fetches and decodes off the UI thread, or takes the image from memory.
 */
public class RequestBuilder extends BaseRequestOptions {
    public final Glide glide;
    public final ImageRequestManager requestManager;
    public final Class transcodeClass;
    public final Context context;
    public Object model;
    public ArrayList<RequestListener> listeners = new ArrayList<>();

    public RequestBuilder(Glide glide, ImageRequestManager requestManager, Class transcodeClass, Context context) {
        this.glide = glide;
        this.requestManager = requestManager;
        this.transcodeClass = transcodeClass;
        this.context = context;
    }

    /** Loads the model into the view, replacing any load still pending for that view. */
    public void into(final ImageView view) {
        // Captured now, so a later load() call on this builder cannot change what this request
        // fetches.
        final Object source = model;
        // List equality makes requests with an equal model, signature and class share one cache
        // entry.
        final Object cacheKey = Arrays.asList(source, signature, transcodeClass);
        // A fresh object for each call; the identity check in deliver tells this load apart from
        // any later load for the same view.
        final Object token = new Object();
        requestManager.pending.put(view, token);
        final Drawable cached = glide.memoryCache.get(cacheKey);
        if (cached != null) {
            // Even a cache hit is delivered through a post, so listeners always run after into has
            // returned.
            glide.mainHandler.post(() -> deliver(view, token, cached));
            return;
        }
        glide.executor.execute(() -> {
            Drawable drawable = null;
            try (InputStream in = open(source)) {
                drawable = glide.registry.decode(in, transcodeClass, context.getResources());
                glide.memoryCache.put(cacheKey, drawable);
            } catch (Exception e) {
                // A failure leaves drawable null, so the view is untouched and listeners get
                // false.
                Log.w("ImageLoader", "Load failed for " + source, e);
            }
            final Drawable result = drawable;
            glide.mainHandler.post(() -> deliver(view, token, result));
        });
    }

    /** Http(s) models are fetched over HTTP; other Uris (content, file) through the ContentResolver. */
    private InputStream open(Object model) throws Exception {
        // A String model is parsed here; any other non-Uri model throws ClassCastException, which
        // into catches as a failed load.
        Uri uri = model instanceof Uri ? (Uri) model : Uri.parse((String) model);
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            // Connect and read each get 2500 ms; a timeout throws and ends as a failed load.
            connection.setConnectTimeout(2500);
            connection.setReadTimeout(2500);
            return connection.getInputStream();
        }
        return context.getContentResolver().openInputStream(uri);
    }

    /** On the UI thread; a load cleared or replaced meanwhile delivers nothing. */
    private void deliver(ImageView view, Object token, Drawable drawable) {
        // remove(key, value) succeeds only while this token is still the one stored for the view.
        if (!requestManager.pending.remove(view, token)) return;
        if (drawable != null) {
            // The cached drawable is shared, so each view gets its own copy where one can be made.
            Drawable.ConstantState state = drawable.getConstantState();
            view.setImageDrawable(state != null ? state.newDrawable(view.getResources()) : drawable);
        }
        for (RequestListener listener : listeners) {
            listener.onLoadDone(drawable != null);
        }
    }

    public RequestBuilder listener(RequestListener source) {
        // Replaces every listener with this one, whereas addListener appends.
        listeners.clear();
        return addListener(source);
    }

    public RequestBuilder load(Object model) {
        return loadGeneric(model);
    }

    public RequestBuilder load(String model) {
        return loadGeneric(model);
    }

    public RequestBuilder loadGeneric(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder addListener(RequestListener source) {
        listeners.add(source);
        return this;
    }

    @Override
    public RequestBuilder apply(BaseRequestOptions options) {
        return (RequestBuilder) super.apply(options);
    }

    @Override
    public RequestBuilder clone() {
        RequestBuilder copy = (RequestBuilder) super.clone();
        // Without a new list, the copy and the original would append to one shared listener list.
        copy.listeners = new ArrayList<>(listeners);
        return copy;
    }
}
