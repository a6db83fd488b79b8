/*
 * Reads meta-data values declared under application in the manifest.
 */
package com.velterio.zhsq.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 系统信息
 */
public class SystemUtil {

    /**
     * 清单 application 下 meta-data 的值，没有时为 null
     */
    public static String getMetaInfo(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data at all.
            if (info.metaData == null) {
                return null;
            }
            Object value = info.metaData.get(key);
            // Non-string values come back as their String.valueOf text; for example, an integer
            // 123 becomes "123".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, and this case maps to the same null as an
            // absent key.
            return null;
        }
    }
}
