/*
 * Checks one runtime permission for an Activity. If it is already granted, the call returns true
 * at once. Otherwise it shows the caller's message as a long toast, requests the permission and
 * returns false, so the user's answer arrives later in the Activity's onRequestPermissionsResult.
 */
package com.caldedex.android.daliandong.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 单个运行时权限检查
 */
public final class PermissionUtil {

    /**
     * Callers compare this value in onRequestPermissionsResult. It differs from the code
     * PermmisionUtils uses, so the two kinds of request can be told apart.
     */
    public static final int REQUEST_CODE = 0x102;

    private PermissionUtil() {
    }

    /**
     * @return true when granted; otherwise shows message and requests the permission
     */
    public static boolean checkPermission(Activity activity, String permission, String message) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ToastUtils.showLong(message);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
        return false;
    }
}
