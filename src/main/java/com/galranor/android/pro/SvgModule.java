package com.galranor.android.pro;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.a;

import java.io.InputStream;

import unnamed.ComponentRegistry;
import unnamed.LocaleUtils;
import unnamed.PictureTranscoder;
import unnamed.StreamDecoder;
import unnamed.SvgDocument;

/**
 * Registers SVG support: InputStream is decoded to SvgDocument, which is then transcoded to
 * PictureDrawable for loadSvgImage.
 */
public final class SvgModule extends LocaleUtils {
    @Override
    public final void r(Context context, a glide, ComponentRegistry registry) {
        registry.register(SvgDocument.class, PictureDrawable.class, new PictureTranscoder((byte) 7));
        registry.append("legacy_append", InputStream.class, SvgDocument.class, new StreamDecoder((byte) 1));
    }
}
