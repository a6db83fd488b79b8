/*
 * Makes the system navigation bar visible again on a given window.
 */
package com.caldedex.android.daliandong.utils;

import android.view.View;
import android.view.Window;

/**
 * 屏幕相关
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    /**
     * 显示虚拟按键：清除隐藏导航栏和沉浸模式的标志
     */
    public static void showNavigationBar(Window window) {
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // Only these three bits are cleared; any other system UI flag already set on the decor
        // view stays as it was.
        flags &= ~(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        decorView.setSystemUiVisibility(flags);
    }
}
