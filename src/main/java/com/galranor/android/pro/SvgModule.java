package com.galranor.android.pro;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Glide;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

import unnamed.ComponentRegistry;
import unnamed.ImageModule;
import unnamed.PictureTranscoder;
import unnamed.StreamDecoder;

/**
 * Registers SVG support: InputStream is decoded to SVG, which is then transcoded to
 * PictureDrawable for loadSvgImage.
 */
public final class SvgModule extends ImageModule {
    @Override
    public final void registerComponents(Context context, Glide glide, ComponentRegistry registry) {
        registry.register(SVG.class, PictureDrawable.class, new PictureTranscoder((byte) 7));
        registry.append("legacy_append", InputStream.class, SVG.class, new StreamDecoder((byte) 1));
    }
}
