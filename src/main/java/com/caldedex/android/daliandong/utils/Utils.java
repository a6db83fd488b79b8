package com.caldedex.android.daliandong.utils;

import android.content.Context;

/**
 * Holds the application context for this part. MyApplication calls {@link #init(Context)} before
 * anything here (SPUtils, UserCenter) runs.
 */
public final class Utils {

    private static Context sContext;

    private Utils() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
