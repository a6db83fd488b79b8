/*
 * Formats millisecond timestamps for crash records in the default locale. A new SimpleDateFormat
 * is created per call, so no formatter instance is shared between threads.
 */
package com.drabefen.fastmeetingcloud.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃记录用到的日期格式
 */
public class DateUtils {

    /**
     * 崩溃文件所在目录名(按天，与 HstFile 一致)
     */
    public static String getCrashFileDir(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    /**
     * 崩溃文件名(与 HstFile 写的文件同名，不含后缀)
     */
    public static String getCrashFileName(long time) {
        // Uses hyphens, unlike getCrashTime, so the result contains no colons.
        return new SimpleDateFormat("HH-mm-ss", Locale.getDefault()).format(new Date(time));
    }

    /**
     * 崩溃时间
     */
    public static String getCrashTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    /**
     * 当前时间
     */
    public static String getCurrDate() {
        return getCrashTime(System.currentTimeMillis());
    }
}
