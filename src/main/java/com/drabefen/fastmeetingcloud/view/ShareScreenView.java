/*
 * A SurfaceView that adds nothing and has only the Context constructor, so it is built in code
 * rather than inflated from XML.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.view.SurfaceView;

/**
 * 屏幕共享画面的显示面
 */
public class ShareScreenView extends SurfaceView {

    public ShareScreenView(Context context) {
        super(context);
    }
}
