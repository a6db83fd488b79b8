/*
 * Stand-in for the gallery picker's thumbnail loader contract (com.yancy.gallerypick.inter.ImageLoader,
 * gallerypick 1.x, not served). The app supplies the implementation that draws a picked image.
 */
package com.yancy.gallerypick.inter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, Context context, String path, ImageView imageView, int width, int height);
}
