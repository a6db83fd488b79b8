/*
 * Converts dp to whole pixels using the system density; 10 dp at density 2.75 gives (int)(27.5 +
 * 0.5) = 28.
 */
package com.caldedex.android.daliandong.utils;

import android.content.res.Resources;

/**
 * dp / px 转换
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
