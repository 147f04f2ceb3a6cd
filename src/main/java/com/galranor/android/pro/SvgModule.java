package com.galranor.android.pro;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.a;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

import unnamed.ComponentRegistry;
import unnamed.LocaleUtils;
import unnamed.PictureTranscoder;
import unnamed.StreamDecoder;

/**
 * Registers SVG support: InputStream is decoded to SVG, which is then transcoded to
 * PictureDrawable for loadSvgImage.
 */
public final class SvgModule extends LocaleUtils {
    @Override
    public final void r(Context context, a glide, ComponentRegistry registry) {
        registry.register(SVG.class, PictureDrawable.class, new PictureTranscoder((byte) 7));
        registry.append("legacy_append", InputStream.class, SVG.class, new StreamDecoder((byte) 1));
    }
}
