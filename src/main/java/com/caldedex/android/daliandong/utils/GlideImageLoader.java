/*
 * Feeds images into Glide for two callers: the banner library's ImageLoader contract and direct
 * display of local files.
 */
package com.caldedex.android.daliandong.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.caldedex.android.daliandong.network.ServerSetting;
import com.youth.banner.loader.ImageLoader;

import java.io.File;

/**
 * Glide 图片加载（轮播图、头像）
 * String paths go through ServerSetting.map, so server URLs reach the configured host.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Object source = path instanceof String ? ServerSetting.map((String) path) : path;
        Glide.with(context).load(source).into(imageView);
    }

    /**
     * A file goes to Glide unchanged, bypassing ServerSetting.map, unlike the String paths given
     * to displayImage.
     */
    public static void displayFile(Context context, File file, ImageView imageView) {
        Glide.with(context).load(file).into(imageView);
    }
}
