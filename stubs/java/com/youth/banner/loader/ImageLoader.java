/*
 * Stand-in for the banner library's image loader contract (com.youth.banner.loader.ImageLoader,
 * banner 1.x, not served). The banner hands each page's ImageView and image to the app's loader.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
