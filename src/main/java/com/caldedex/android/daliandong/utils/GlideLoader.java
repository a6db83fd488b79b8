/*
 * Loads thumbnails for the gallery picker with Glide, mapping each path through ServerSetting.map
 * and center-cropping it to the width and height the picker asks for.
 */
package com.caldedex.android.daliandong.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.caldedex.android.daliandong.network.ServerSetting;
import com.yancy.gallerypick.inter.ImageLoader;

/**
 * 图片选择器的 Glide 加载
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, Context context, String path, ImageView imageView, int width, int height) {
        Glide.with(context)
                .load(ServerSetting.map(path))
                .override(width, height)
                .centerCrop()
                .into(imageView);
    }
}
