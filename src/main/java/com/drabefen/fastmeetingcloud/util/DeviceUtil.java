/*
 * Static screen helpers that estimate the physical diagonal in inches from DisplayMetrics and
 * treat anything under 6.8 as a phone. Phones are locked to portrait and larger screens to
 * landscape before their layout is set. deviceSize stores the metrics it reads in the shared
 * static dm, which setScreenResolution then reads to fill ScreenInfo, so dm reflects the last
 * activity measured. Other helpers return raw width, height and status bar height, and build a
 * VideoParam whose slip flag depends on the deviceModes list, which starts empty.
 */
package com.drabefen.fastmeetingcloud.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.drabefen.fastmeetingcloud.function.ScreenInfo;
import com.drabefen.nativeapi.adaptor.VideoParam;

/**
 * Description: 设备相关工具类 <br/>
 */
public class DeviceUtil {
    //手机屏幕最大(相对)尺寸
    public static final double SIZE_PHONE_MAX = 6.8;
    //平板屏幕最大(相对)尺寸
    public static final int SIZE_PAD_MAX = 17;
    /**
     * Last metrics read by deviceSize; null until deviceSize has run with a non-null activity.
     */
    public static DisplayMetrics dm;

    //特殊Android设备型号列表
    public static String[] deviceModes = new String[]{};

    /**
     * 是否特殊设备 (结果判定,可以根据设备而定)
     *
     * @return
     */
    public static boolean isSpecialDevice() {
        // Substring match against each entry of deviceModes; with the list empty, the loop never
        // runs and the result is false.
        String model = Build.MODEL;
        for (int i = 0; i < deviceModes.length; i++) {
            if (!TextUtils.isEmpty(model) && model.contains(deviceModes[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据屏幕大小 设置屏幕方向
     *
     * @param activity         Activity环境
     * @param layoutPortResId  竖屏布局
     * @param layoutLandResId  横屏布局
     */
    public static void setSceernOrient(Activity activity, int layoutPortResId, int layoutLandResId) {
        // A null activity is ignored. For example, a 6.1-inch estimate requests portrait and sets
        // layoutPortResId, while 10.1 inches requests landscape and sets layoutLandResId.
        if (activity == null) return;

        boolean isPortBySize = isPortBySize(activity);
        int resType = isPortBySize ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        int layoutResId = isPortBySize ? layoutPortResId : layoutLandResId;

        activity.setRequestedOrientation(resType);
        activity.setContentView(layoutResId);
    }

    /**
     * 根据屏幕大小 设置屏幕方向
     *
     * @param activity         Activity环境
     * @param layoutResId      布局
     */
    public static void setSceernOrient(Activity activity, int layoutResId) {
        // Same orientation choice as the overload above, but with one layout for both
        // orientations.
        if (activity == null) return;

        boolean isPortBySize = isPortBySize(activity);
        int resType = isPortBySize ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

        activity.setRequestedOrientation(resType);
        activity.setContentView(layoutResId);
    }

    /**
     * 根据 当前Android屏幕 尺寸大小 来判定
     * @param activity      Activity环境
     * @return
     */
    private static double deviceSize(Activity activity) {
        if (activity == null) return 0.0;

        dm = new DisplayMetrics();
        //获取屏幕信息
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // densityDpi is the density bucket, and xdpi and ydpi are the reported physical dpi, so
        // dens = 2*densityDpi/(xdpi+ydpi) is near 1 when they agree. For example, densityDpi 480
        // with xdpi and ydpi of 440 gives 960/880, about 1.09, which is accepted.
        double densityDpi = dm.densityDpi * 2;
        double dpis = dm.xdpi + dm.ydpi;
        double dens = densityDpi / dpis;
        if (dens > 0.65 && dens < 1.5) {
            //屏幕对角线尺寸(英寸)
            return Math.sqrt(Math.pow(dm.widthPixels / dm.xdpi, 2) + Math.pow(dm.heightPixels / dm.ydpi, 2));
        }
        // When dens falls outside (0.65, 1.5), for example 0.5, the size is taken as 1.0, which
        // counts as a phone; a null activity gives 0.0 above, which also counts as a phone.
        return 1d;
    }

    /**
     * <p>根据 当前Android屏幕 尺寸大小 ,来判断是否竖屏
     *
     * @param activity      Activity环境
     * @return
     */
    public static boolean isPortBySize(Activity activity) {
        double deviceSize = deviceSize(activity);
        double maxDeviceSize = SIZE_PHONE_MAX;
        // Strictly below 6.8 means portrait; an estimate of 6.8 or more means landscape.
        return deviceSize < maxDeviceSize;
    }

    /**
     * 设置当前屏幕分辨率
     * @param activity      Activity环境
     * @param isPort        默认竖屏
     */
    public static void setScreenResolution(Activity activity, boolean isPort) {
        // Calling isPortBySize also refreshes dm. For phones, isPort false swaps the sides, so
        // 1080x2400 metrics give ScreenInfo 2400x1080; larger screens always copy dm as it is.
        if (isPortBySize(activity)) {
            if (isPort) {
                ScreenInfo.WIDTH = dm.widthPixels;
                ScreenInfo.HEIGHT = dm.heightPixels;
            } else {
                ScreenInfo.WIDTH = dm.heightPixels;
                ScreenInfo.HEIGHT = dm.widthPixels;
            }
        } else {
            ScreenInfo.WIDTH = dm.widthPixels;
            ScreenInfo.HEIGHT = dm.heightPixels;
        }
    }

    /**
     * 获取屏幕尺寸
     *
     * @param activity      Activity环境
     * @return
     */
    private static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * 获取屏幕宽度
     *
     * @param activity      Activity环境
     * @return
     */
    public static int getDeviceWidth(Activity activity) {
        // Returns -1 for a null activity, and the height getter below does the same.
        if (activity == null) return -1;
        DisplayMetrics dm = getDisplayMetrics(activity);
        return dm.widthPixels;
    }

    /**
     * 获取屏幕高度
     *
     * @param activity      Activity环境
     * @return
     */
    public static int getDeviceHeight(Activity activity) {
        if (activity == null) return -1;
        DisplayMetrics dm = getDisplayMetrics(activity);
        return dm.heightPixels;
    }

    /**
     * 获取状态栏高度
     *
     * @param activity      Activity环境
     * @return
     */
    public static int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // Looks up the platform's status_bar_height dimension by name; the result is in pixels.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        Log.v("dbw", "Status height:" + height);
        return height;
    }

    /**
     * 获取视频设配
     *
     * @return
     */
    public static VideoParam getVideoParam(boolean isPad) {

        VideoParam videoParam = new VideoParam();
        //特殊设备且为平板时 设置为slip模式
        videoParam.bVSlip = isSpecialDevice() && isPad;
        return videoParam;
    }


}
