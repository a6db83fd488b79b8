/*
 * Keeps app-wide screen and meeting UI state in one eagerly created instance. Saved display
 * metrics give the popup widths, and the window's Display gives the dialog widths. Plain flags
 * record the link start, shared-frame switching, orientation, camera facing, meeting exit and the
 * camera permission prompt. Values are only as current as the last setter call; nothing here
 * refreshes them.
 */
package com.drabefen.fastmeetingcloud.model;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drabefen.fastmeetingcloud.util.DeviceUtil;

public class HstInstance {
    /**
     * @Synopsis HstInstance instace
     */
    private static HstInstance instance = new HstInstance();
    /**
     * @Synopsis DisplayMetrics displayMetrics
     */
    private DisplayMetrics displayMetrics;
    /**
     * @Synopsis Display display
     */
    private Display display;
    public boolean isStartLink;

    /**
     * 共享用户融合：需要当前分享帧数据
     */
    private boolean isSwitchData = false;

    /**
     * 横竖屏（竖屏为true）
     */
    private boolean isPortMain = true;
    /**
     * 前后置摄像头（前置为true）
     */
    private boolean isFront = true;

    /**
     * 退会状态
     */
    private boolean isExitMeeting;
    /**
     * 摄像头权限弹窗是否显示
     */
    private boolean isShowCameraPermisson = true;

    /**
     * @return HstInstance
     * @Synopsis getInstace
     */
    public static synchronized HstInstance getInstace() {
        // The instance is created when the class loads, so this never returns null.
        return instance;
    }

    /**
     * @return DisplayMetrics
     * @Synopsis getDisplayMetrics
     */
    public DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    /**
     * @param displayMetrics
     * @return void
     * @Synopsis setDisplayMetrics
     */
    public void setDisplayMetrics(DisplayMetrics displayMetrics) {
        this.displayMetrics = displayMetrics;
    }

    /**
     * @return int
     * @Synopsis getPopMenuWidth
     */
    public int getPopMenuWidth() {
        // Each popup width uses the saved metrics only when they are set and at least 100 px wide;
        // otherwise a fixed pixel fallback is returned. Example: a width of 1080 px gives 360
        // here.
        if (displayMetrics != null && displayMetrics.widthPixels >= 100) {
            return displayMetrics.widthPixels / 3;
        } else {
            return 400;
        }
    }

    /**
     * @return int
     * @Synopsis getPopSwitchWidth
     */
    public int getPopSwitchWidth() {
        if (displayMetrics != null && displayMetrics.widthPixels >= 100) {
            return displayMetrics.widthPixels / 3;
        } else {
            return 300;
        }
    }

    /**
     * @return int
     * @Synopsis getPopAttendWidth
     */
    public int getPopAttendWidth() {
        if (displayMetrics != null && displayMetrics.widthPixels >= 100) {
            // Example: 1080 px gives 4 * 1080 / 7 = 617 after integer division. Multiplying first
            // keeps the fraction from truncating to zero.
            return 4 * displayMetrics.widthPixels / 7;
        } else {
            return 600;
        }
    }

    /**
     * @return int
     * @Synopsis getPopShareWidth
     */
    public int getPopShareWidth() {
        if (displayMetrics != null && displayMetrics.widthPixels >= 100) {
            return displayMetrics.widthPixels;
        } else {
            return 300;
        }
    }

    public boolean isSwitchData() {
        return isSwitchData;
    }

    public void setSwitchData(boolean isSwitchData) {
        this.isSwitchData = isSwitchData;
    }

    public boolean isStartLink() {
        return isStartLink;
    }

    public void setStartLink(boolean isStartLink) {
        this.isStartLink = isStartLink;
    }

    /**
     * Example: on a device counted as portrait by size and held upright, a 1080 px display gives
     * an 810 px dialog. Held sideways, the dialog is half the current display width. A device not
     * counted as portrait gets a third. The height wraps the content, and the dialog is centered.
     */
    public FrameLayout.LayoutParams setDiloagLayoutParam(Activity context) {
        //       根据屏幕的方向：横屏和竖屏来确定dialog宽度是屏幕的多少分之一
        boolean isProt = DeviceUtil.isPortBySize(context);
        FrameLayout.LayoutParams mParams;
        boolean isOrientation = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        int mDiloagWidth;
        if (isProt) {
            if (isOrientation) {
                mDiloagWidth = getDisplay(context).getWidth() * 3 / 4;
            } else {
                mDiloagWidth = getDisplay(context).getWidth() / 2;
            }
        } else {
            mDiloagWidth = getDisplay(context).getWidth() / 3;
        }
        mParams = new FrameLayout.LayoutParams(mDiloagWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mParams.gravity = Gravity.CENTER;
        return mParams;
    }

    public Display getDisplay(Activity context) {
        // The first activity passed in supplies the Display. It is then cached and reused for all
        // later calls, even when another activity is passed.
        if (display == null) {
            display = context.getWindowManager().getDefaultDisplay();
        }
        return display;
    }

    public boolean isPortMain() {
        return isPortMain;
    }

    public void setPortMain(boolean portMain) {
        isPortMain = portMain;
    }

    public boolean isFront() {
        return isFront;
    }

    public boolean isExitMeeting() {
        return isExitMeeting;
    }

    public void setExitMeeting(boolean exitMeeting) {
        isExitMeeting = exitMeeting;
    }


    public boolean isShowCameraPermisson() {
        return isShowCameraPermisson;
    }

    public void setShowCameraPermisson(boolean showCameraPermisson) {
        isShowCameraPermisson = showCameraPermisson;
    }
}
