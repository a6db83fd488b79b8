/*
 * Requests camera, microphone, phone-state and storage permissions in one dialog, asking only for
 * those not yet granted.
 */
package com.drabefen.fastmeetingcloud.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请
 */
public class PermissionUtils {

    /**
     * Match this against the request code in the Activity's onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_ALL_PERMISSIONS = 100;

    private static final String[] ALL_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 一次申请会议用到的所有未授予的权限
     */
    public static void requestAllPermissions(Activity activity) {
        List<String> denied = new ArrayList<>();
        for (String permission : ALL_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // When every permission is already granted, no request is made, so no
        // onRequestPermissionsResult callback follows.
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]),
                    REQUEST_CODE_ALL_PERMISSIONS);
        }
    }
}
