// Stand-in for the image library's entry class, Glide's `com.bumptech.glide.Glide`: the process-wide
// loader holding the component registry, the memory cache, the loading threads and the request retriever.
package com.bumptech.glide;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ComponentRegistry;
import unnamed.ImageModule;
import unnamed.RequestRetriever;

public final class Glide {
    public static Glide instance;

    public final Context context;
    public final ComponentRegistry registry = new ComponentRegistry();
    /** Decoded drawables by model, signature and requested class. */
    public final LruCache<Object, Drawable> memoryCache = new LruCache<>(32);
    public final ExecutorService executor = Executors.newFixedThreadPool(2, runnable -> {
        // Daemon threads, so a pending load never keeps the process alive.
        Thread thread = new Thread(runnable, "image-load");
        thread.setDaemon(true);
        return thread;
    });
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final RequestRetriever retriever;

    public Glide(Context context) {
        this.context = context;
        this.retriever = new RequestRetriever(this);
    }

    public static RequestRetriever getRetriever(Context context) {
        return get(context).retriever;
    }

    /** Created on first use; the modules register before the instance is published. */
    public static synchronized Glide get(Context context) {
        if (instance == null) {
            Glide glide = new Glide(context.getApplicationContext());
            glide.registerModules();
            instance = glide;
        }
        return instance;
    }

    /** Each manifest meta-data entry whose value is "ImageModule" names a module class. */
    private void registerModules() {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData == null) return;
            for (String name : metaData.keySet()) {
                // Glide's manifest parsing matches the value "GlideModule" and can also use a
                // generated annotated module, while this stub matches only this value from the
                // manifest.
                if ("ImageModule".equals(metaData.get(name))) {
                    ImageModule module = (ImageModule) Class.forName(name).getDeclaredConstructor().newInstance();
                    module.registerComponents(context, this, registry);
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Unable to load image modules", e);
        }
    }
}
