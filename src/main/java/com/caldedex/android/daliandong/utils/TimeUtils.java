package com.caldedex.android.daliandong.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间、日期相关的工具类
 */

public class TimeUtils {

    /**
     * 默认的转换格式
     */
    private static String defaultFormatStr = "yyyy-MM-dd";
    /**
     * HH is the 24-hour field, 0 to 23; hh would give 1 to 12.
     */
    private static String dateTimeFormatStr = "yyyy-MM-dd HH:mm:ss";
    private static String dateMinuteFormatStr = "yyyy-MM-dd HH:mm";

    //------------------------------------------------------------------------------------
    //----------------------<p class="title">date-String相互转换</p>---------------------
    //------------------------------------------------------------------------------------

    /**
     * @param date 需要转换的date对象
     * @return 日期对应的string字符串
     */
    public static String date2String(Date date) {
        // A new formatter per call, because SimpleDateFormat is not thread-safe; it uses the
        // default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat(defaultFormatStr);
        return formatter.format(date);
    }

    /**
     * @param date 需要转换的date对象
     * @return 日期对应的string字符串
     */
    public static String dateTime2String(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateTimeFormatStr);
        return formatter.format(date);
    }

    /**
     * @param date 需要转换的date对象
     * @return 日期对应的string字符串
     */
    public static String dateMinute2String(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateMinuteFormatStr);
        return formatter.format(date);
    }

    /**
     * @param date   需要转换的date对象
     * @param format 自己设定的格式对象
     * @return 日期对应的string字符串
     */
    public static String date2String(Date date, DateFormat format) {
        // The caller owns the format object and must not share it across threads while it is in
        // use.
        return format.format(date);
    }

    /**
     * @param dateStr   需要转换的string对象
     * @param formatter 自己设定的格式对象
     * @return 日期对应的Date对象
     */
    public static Date string2Date(String dateStr, DateFormat formatter) {
        // A string that fails to parse yields null, not the current time, so callers can tell
        // bad input from "now".
        Date date = null;
        try {
            date = formatter.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        return date;
    }

}
