/*
 * Maps a requested class to a decoder and transcoder pair: register links the requested class to a
 * resource class and a transcoder, and append links a resource class to a stream decoder. decode
 * follows both links and falls back to plain bitmap decoding.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/** Decoders and transcoders that modules add, used when a request asks for a class a bitmap is not. */
public final class ComponentRegistry {
    /** Resource class -> decoder reading it from a stream (every model is fetched as a stream). */
    public final Map<Class, StreamDecoder> decoders = new HashMap<>();
    /** Requested class -> resource class it is made from. */
    public final Map<Class, Class> transcodeSources = new HashMap<>();
    public final Map<Class, PictureTranscoder> transcoders = new HashMap<>();

    /**
     * Both maps are written together, so a class found in transcodeSources always has a
     * transcoder.
     */
    public ComponentRegistry register(Class resourceClass, Class transcodeClass, PictureTranscoder transcoder) {
        transcodeSources.put(transcodeClass, resourceClass);
        transcoders.put(transcodeClass, transcoder);
        return this;
    }

    /**
     * Only resourceClass is used as the key; a second decoder for the same class replaces the
     * first.
     */
    public ComponentRegistry append(String bucket, Class dataClass, Class resourceClass, StreamDecoder decoder) {
        decoders.put(resourceClass, decoder);
        return this;
    }

    /** Decodes through a registered decoder and transcoder pair, else as a bitmap. */
    public Drawable decode(InputStream in, Class transcodeClass, Resources res) throws IOException {
        // register(R, T, t) with append(.., R, d) makes decode(in, T) return
        // t.transcode(d.decode(in)); for an unregistered class both lookups give null and the
        // bitmap path runs.
        StreamDecoder decoder = decoders.get(transcodeSources.get(transcodeClass));
        if (decoder != null) {
            return (Drawable) transcoders.get(transcodeClass).transcode(decoder.decode(in));
        }
        // Passes for BitmapDrawable and its supertypes such as Drawable, and throws for any other
        // class.
        if (!transcodeClass.isAssignableFrom(BitmapDrawable.class)) {
            throw new IOException("No decoder for " + transcodeClass.getName());
        }
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        // decodeStream returns null, not an exception, for data it cannot read.
        if (bitmap == null) throw new IOException("Not a decodable image");
        return new BitmapDrawable(res, bitmap);
    }
}
