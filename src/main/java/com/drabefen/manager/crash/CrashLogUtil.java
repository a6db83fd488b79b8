/*
 * Static helpers shared by the crash upload. They name crash files and folders from a crash time,
 * and store the crash time and a snapshot of user and room state in default SharedPreferences.
 * They also read device, CPU, memory, camera and client configuration values for the report.
 * setCrashTime and saveUserInfo write what getCrashTime and getRunInfo read back later, and those
 * stored values outlast the running process.
 */
package com.drabefen.manager.crash;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class CrashLogUtil {

    private static final int NULL_INT = -1;

    /**
     * Second-precision stamp shared by the crash log name and the crash folder name, so both
     * produce the same text from one crash time.
     */
    private static final String FORMAT_DATE_TIME = "yyyy-MM-dd-HH-mm-ss";

    /**
     * Keys written by saveUserInfo and read back by getRunInfo.
     */
    private static final String XML_CRASH_USERNAME = "crash_username";
    private static final String XML_CRASH_USERID = "crash_userid";
    private static final String XML_CRASH_USERLEVEL = "crash_userlevel";
    private static final String XML_CRASH_DATASTATE = "crash_datastate";
    private static final String XML_CRASH_AUDIOSTATE = "crash_audiostate";
    private static final String XML_CRASH_VIDEOSTATE = "crash_videostate";
    private static final String XML_CRASH_TIME = "crash_time";
    private static final String XML_CRASH_ROOMID = "crash_roomid";
    private static final String XML_CRASH_ROOMNAME = "crash_roomname";
    private static final String XML_CRASH_LOGINADDR = "crash_loginaddr";

    public static String getCurrentTime() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date(System.currentTimeMillis());
        return df.format(date);
    }

    /**
     * Day part used for the local log folder, the remote folder and the download path.
     */
    public static String getCrashDate(long crashTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return df.format(crashTime);
    }

    /**
     * 目前文件夹以  crash_date-uuid 重命名
     * @param crashTime
     * @return
     */
    public static String getCrashDirName(long crashTime) {
        SimpleDateFormat df = new SimpleDateFormat(FORMAT_DATE_TIME, Locale.getDefault());
        // The UUID is name-based, built from the bytes of the formatted stamp, so a given crash
        // second always yields the same folder name, for example yyyy-MM-dd-HH-mm-ss-{uuid of that
        // stamp}. Two crashes in the same second therefore share a name.
        return df.format(crashTime) + "-{" + UUID.nameUUIDFromBytes(df.format(crashTime).getBytes()) + "}";
    }

    public static String getCrashFileName(long crashTime) {
        SimpleDateFormat df = new SimpleDateFormat(FORMAT_DATE_TIME, Locale.getDefault());
        // Gives crash-yyyy-MM-dd-HH-mm-ss.log; uploadCrashLog rebuilds this name from the stored
        // time to find the log.
        return "crash-" + df.format(crashTime) + ".log";
    }

    public static long getCrashTime(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns -1 when nothing was saved; uploadCrashLog treats any negative value as no crash.
        return pref.getLong(XML_CRASH_TIME, -1);
    }

    public static void setCrashTime(Context context, long time) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // commit is synchronous, so the time is stored before the call returns.
        pref.edit().putLong(XML_CRASH_TIME, time).commit();
    }

    /**
     * 读取linux系统版本，记录到上报文件
     * @return
     */
    public static String getOsVersion() {
        StringBuilder osInfo = new StringBuilder();
        // Produces semicolon-separated key:value pairs in the form
        // SDK_INT:<n>;RELEASE:<r>;DISPLAY:<d>;MODEL:<m>.
        osInfo.append("SDK_INT:" + Build.VERSION.SDK_INT + ";")
                .append("RELEASE:" + Build.VERSION.RELEASE + ";")
                .append("DISPLAY:" + Build.DISPLAY + ";")
                .append("MODEL:" + Build.MODEL);
        return osInfo.toString();
    }

    /**
     * 读取cpu信息，记录到上报文件
     * @return
     */
    public static String getCpuInfo() {
        try (BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String text = br.readLine();
            // Only the first line is read, split once at a colon followed by whitespace, so
            // processor\t: 0 yields 0. Null is returned if the file cannot be read.
            String[] array = text.split(":\\s+", 2);
            return array[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 读取内存信息，记录到上报文件
     * @param context
     * @return
     */
    @SuppressLint("NewApi")
    public static String getMemoryInfo(Context context) {
        StringBuilder memInfo = new StringBuilder();
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(outInfo);
        // Byte counts from ActivityManager, written as Total:<bytes>;Avail:<bytes>.
        memInfo.append("Total:" + outInfo.totalMem + ";")
                .append("Avail:" + outInfo.availMem);
        return memInfo.toString();
    }

    /**
     * Each product getter reads ConfConfig's client configuration anew on every call.
     */
    public static String getProductId() {
        return ConfConfig.getInstance().ReadClientConfig().strProductID;
    }

    public static String getProductName() {
        return ConfConfig.getInstance().ReadClientConfig().strProductName;
    }

    public static String getAppVersion() {
        return ConfConfig.getInstance().ReadClientConfig().strClientVersion;
    }

    public static void saveUserInfo(Context context, RoomUserInfo userInfo) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        Log.d("ftpLog", "NickName" + userInfo.strNickName + " roomName : " + userInfo.dwUserID);
        editor.putString(XML_CRASH_USERNAME, userInfo.strNickName);
        editor.putLong(XML_CRASH_USERID, userInfo.dwUserID);
        editor.putInt(XML_CRASH_USERLEVEL, userInfo.bUserRight);
        editor.putInt(XML_CRASH_DATASTATE, userInfo.bDataState);
        editor.putInt(XML_CRASH_AUDIOSTATE, userInfo.audioChannel.bState);
        // The video state key actually stores the channel count, narrowed to int.
        editor.putInt(XML_CRASH_VIDEOSTATE, (int) userInfo.vclmgr.getChannelCount());

        // Room name, room id and login address come from ConfDataContainer at save time rather
        // than from userInfo.
        RoomInfo roomInfo = ConfDataContainer.getInstance().getCurrentRoomInfo();
        editor.putString(XML_CRASH_ROOMNAME, roomInfo.strRoomName);
        editor.putLong(XML_CRASH_ROOMID, roomInfo.dwRoomID);
        editor.putString(XML_CRASH_LOGINADDR, ConfDataContainer.getInstance().getLoginInfoFromCache().strLoginAddrLink);
        // All values are written in one synchronous commit.
        editor.commit();
    }

    public static String getRunInfo(Context context) {
        StringBuffer buffer = new StringBuffer();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        // Missing keys show as empty strings or -1, so before any saveUserInfo the text reads
        // LoginSrvAddr:;UserName:;UserID:-1; and so on, ending with RoomName:.
        buffer.append("LoginSrvAddr:" + pref.getString(XML_CRASH_LOGINADDR, "") + ";")
                .append("UserName:" + pref.getString(XML_CRASH_USERNAME, "") + ";")
                .append("UserID:" + pref.getLong(XML_CRASH_USERID, -1) + ";")
                .append("Right:" + pref.getInt(XML_CRASH_USERLEVEL, -1) + ";")
                .append("AudioState:" + pref.getInt(XML_CRASH_AUDIOSTATE, -1) + ";")
                .append("DataState:" + pref.getInt(XML_CRASH_DATASTATE, -1) + ";")
                .append("VideoCount:" + pref.getInt(XML_CRASH_VIDEOSTATE, -1) + ";")
                .append("RoomID:" + pref.getLong(XML_CRASH_ROOMID, -1) + ";")
                .append("RoomName:" + pref.getString(XML_CRASH_ROOMNAME, ""));
        return buffer.toString();
    }

    public static String getCameraInfo() {
        StringBuilder cameraInfo = new StringBuilder();
        // Yields, for example, Number:2 on a device with two cameras.
        cameraInfo.append("Number:" + Camera.getNumberOfCameras());
        return cameraInfo.toString();
    }

}
