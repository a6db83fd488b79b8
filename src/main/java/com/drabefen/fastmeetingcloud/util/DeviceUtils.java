/*
 * Holds one portrait-or-landscape decision for the whole process, computed when the class is first
 * loaded from the default display of the application context: a diagonal under 6.8 inches means
 * portrait. setScreenOrientation applies that cached choice to any activity before setting its
 * layout. The width, height and status bar getters read the display or resources again on each
 * call.
 */
package com.drabefen.fastmeetingcloud.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.drabefen.fastmeetingcloud.receiver.HstApplication;

/**
 * <p>Description: 设备相关的工具类</p>
 */
public class DeviceUtils {
    /**
     * 手机屏幕最大尺寸(英寸)
     */
    private static final double SIZE_PHONE_MAX = 6.8;

    private static boolean isScreenPort;

    static {
        // Runs once, at class load, so HstApplication.getContext() must already return a context
        // by then; the value is not updated on later display changes.
        isScreenPort = deviceSize() < SIZE_PHONE_MAX;
    }

    /**
     * 设置屏幕样式
     *
     * @param activity 设定的activity
     * @param layoutResID 对应的layout资源id
     */
    public static void setScreenOrientation(Activity activity, int layoutResID){
        activity.setRequestedOrientation(isScreenPort ?
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.setContentView(layoutResID);
    }

    /**
     * 判定屏幕是否为竖屏
     *
     * @return true 竖屏, false 横屏
     */
    public static boolean isScreenPort() {
        return isScreenPort;
    }

    /**
     * 计算设备屏幕尺寸(英寸)
     */
    private static double deviceSize() {
        DisplayMetrics metrics = getMetrics();
        double densityDpi = metrics.densityDpi * 2;
        double dpis = metrics.xdpi + metrics.ydpi;

        // Same check as in DeviceUtil: a dens outside (0.65, 1.5) falls back to 1 inch, which
        // counts as portrait. For example, densityDpi 320 with xdpi and ydpi of 160 gives 2.0 and
        // is rejected.
        double dens = densityDpi / dpis;

        if (dens > 0.65 && dens < 1.5) {
            return Math.sqrt(Math.pow(metrics.widthPixels / metrics.xdpi, 2)
                    + Math.pow(metrics.heightPixels / metrics.ydpi, 2));
        }
        return 1d;
    }

    private static DisplayMetrics getMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) HstApplication.getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static double getScreenWidth() {
        // Pixel sizes of the default display, returned as double and read fresh on each call; the
        // height getter below works the same way.
        return getMetrics().widthPixels;
    }

    public static double getScreenHeight() {
        return getMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        Resources resources = HstApplication.getContext().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        // Falls back to 50 pixels when the lookup yields zero or less.
        if (height <= 0) {
            height = 50;
        }
        return height;
    }

}
