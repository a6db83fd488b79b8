/*
 * Stand-in for the small-video-record library's log helper (com.mabeijianxi.smallvideorecord2.Log; the
 * library is not served): writes to android.util.Log.
 */
package com.mabeijianxi.smallvideorecord2;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
