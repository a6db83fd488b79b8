/*
 * Plugs into Glide so that images loaded through a GlideUrl have their address passed through
 * ServerSetting.map before the download starts. The registered factory gives Glide a loader that
 * rewrites the URL string and then fetches the result with Glide's own HttpUrlFetcher. Build
 * options are left unchanged.
 */
package com.caldedex.android.daliandong.network;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * Glide fetches the server's pictures (icons, banner) through {@link ServerSetting}, as the requests do.
 */
public class ServerGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Installs this factory as the loader Glide uses to turn a GlideUrl into an InputStream.
        glide.register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                // Builds a new GlideUrl from the mapped string alone; width and height play no
                // part in the fetch.
                return (model, width, height) -> new HttpUrlFetcher(new GlideUrl(ServerSetting.map(model.toStringUrl())));
            }

            // There is nothing to release, because the factory keeps no state.
            @Override
            public void teardown() {
            }
        });
    }
}
