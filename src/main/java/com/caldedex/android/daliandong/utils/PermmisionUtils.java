package com.caldedex.android.daliandong.utils;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限检查
 */
public final class PermmisionUtils {

    public static final int REQUEST_CODE = 0x101;

    private PermmisionUtils() {
    }

    /**
     * @return true when every permission is granted; otherwise the missing ones are requested
     * from the user and false is returned
     */
    public static boolean checkPermmision(FragmentActivity activity, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        return false;
    }
}
