/*
 * Uses the system memory snapshot to decide whether the device is low on memory.
 */
package com.drabefen.fastmeetingcloud.util;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryUtils {

    public static boolean isLowMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        // availMem is in bytes, and dividing by 1024 twice gives whole MB. So 150 MB free returns
        // true even when the system flag is false.
        return memoryInfo.availMem / 1024 / 1024 < 200 || memoryInfo.lowMemory;
    }
}
