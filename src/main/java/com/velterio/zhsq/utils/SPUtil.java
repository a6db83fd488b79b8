/*
 * Reads and writes strings and ints in one private preferences file through the application
 * context.
 */
package com.velterio.zhsq.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velterio.zhsq.MyApplication;

/**
 * 应用的本地键值存储（SharedPreferences "zhsq"）：字符串缺省为 ""，整数缺省为 0
 */
public class SPUtil {

    private static final String NAME = "zhsq";

    /**
     * Looked up on every call; the platform caches the instance per file name.
     */
    private static SharedPreferences sp() {
        return MyApplication.applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void setString(String key, String value) {
        // apply writes to disk asynchronously. A later get in this process already sees the value,
        // but a crash right afterwards can lose it.
        sp().edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        // A stored 0 and a missing key read the same.
        return sp().getInt(key, 0);
    }

    public static void setInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }
}
