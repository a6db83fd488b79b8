/*
 * Stand-in for the small-video-record library's string helper (com.mabeijianxi.smallvideorecord2.StringUtils;
 * the library is not served).
 */
package com.mabeijianxi.smallvideorecord2;

public class StringUtils {

    /** not null and not empty */
    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }
}
