/*
 * Thin static pass-through to android.util.Log at the info, debug, warn and error levels. The
 * error overload that takes only a throwable logs an empty message with the stack trace.
 */
package com.drabefen.manager.util;

import android.util.Log;

/**
 * 日志工具类，统一输出到系统日志
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Throwable tr) {
        Log.e(tag, "", tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
