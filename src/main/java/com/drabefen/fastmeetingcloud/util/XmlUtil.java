/*
 * Stores app settings and session values as key/value pairs in one private SharedPreferences file.
 * Each key has its own constant, and every public method reads or writes one key through the
 * Context it is given. Getters return a fixed fallback when the Context is null or the key was
 * never written, and setters do nothing on a null Context. Some setters write with commit, which
 * blocks, and others with apply, which writes in the background. showGider compares the introduce
 * flag and the last recorded version against the installed package's versionName, and setVersion
 * records the current one.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class XmlUtil {
    /**
     * Name of the preferences file shared by every key below. Values already on disk are found
     * only under this name, so changing it starts every setting back at its default.
     */
    private static String XML_TABLE = "HstXml";
    private static String XML_ITEM_SPEECH = "speech";
    private static String XML_ITEM_ACCOUNT_SAVE = "accountSave";
    private static String XML_ITEM_SOUND = "soundSwitch";
    private static String XML_ITEM_VERSION = "version";
    private static String XML_ITEM_INTRODUCE_NEED = "introduceNeed";
    private static String XML_ITEM_CAHT_MSG = "chatMsg";
    private static String XML_ITEM_DATANET_REMIND = "dataNetRemind";
    private static String XML_ITEM_RECEIVE_VIDEO = "receiveVideo";
    private static String XML_ITEM_MAIN_GUIDE = "mainGuide";
    private static String XML_ITEM_FIRST_TRYOUT_DIALOG = "firstTryoutDialog";
    private static String XML_ITEM_FIRST_SHOW_POPUP = "firstShowPopup";
    private static String XML_ITEM_NEED_UPDATE = "needUpdate";
    private static String XML_ITEM_NATIVE_CRASH = "nativeCrash";                    // C++层是否崩溃

    /**
     * Gives false both for a null Context and when the key has never been written.
     */
    public static boolean getSpeechMode(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
        return preferences.getBoolean(XML_ITEM_SPEECH, false);
    }

    public static void setSpeechMode(Context context, boolean value) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(XML_ITEM_SPEECH, value);
            // commit writes to disk before returning; its boolean result is not read here.
            editor.commit();
        }
    }

    public static boolean getSoundSwitch(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
        return preferences.getBoolean(XML_ITEM_SOUND, false);
    }

    public static void setSoundSwitch(Context context, boolean value) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(XML_ITEM_SOUND, value);
            editor.commit();
        }
    }

    /**
     * A null Context gives null, but a missing key gives "", so callers must handle both values.
     */
    public static String getAccount(Context context) {
        if (context == null) {
			return null;
		}

		SharedPreferences preferences = context.getSharedPreferences(XML_TABLE,	Context.MODE_PRIVATE);
		return preferences.getString(XML_ITEM_ACCOUNT_SAVE, "");
	}

    public static void setAccount(Context context, String value) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // SharedPreferences treats putString with a null value as a remove. After
            // setAccount(ctx, null), getAccount returns "".
            editor.putString(XML_ITEM_ACCOUNT_SAVE, value);
            editor.commit();
        }
    }

    /**
     * 设置是否需要显示新版本介绍
     *
     * @param context
     * @param value
     */
    public static void setIntoduceNeed(Context context, boolean value) {
        // Stores the flag that getIntoduceNeed reads and that showGider ORs into its result.
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(XML_ITEM_INTRODUCE_NEED, value);
            editor.commit();
        }
    }

    /**
     * Returns true if the introduce flag is set or the stored version differs from the installed
     * one. With the flag false: stored "" gives true; stored "2.1" and installed "2.1" gives
     * false; stored "2.1" and installed "2.2" gives true.
     */
    public static boolean showGider(Context context) {
        // The default is true, so the result is true whatever the versions until
        // setIntoduceNeed(false) has been called.
        boolean introduceNeed = getIntoduceNeed(context);
        String apkVersion = getApkVersion(context);
        String lastVersion = getVersion(context);
        boolean version = false;
        // TextUtils.isEmpty treats null as empty. When either string is empty, only an empty
        // stored version counts as a change. For example, stored "2.1" with an installed version
        // of "" gives false.
        if (TextUtils.isEmpty(lastVersion) || TextUtils.isEmpty(apkVersion)) {
            version = TextUtils.isEmpty(lastVersion);
        } else {
            version = !apkVersion.equals(lastVersion);
        }
        return introduceNeed || version;
    }

    /**
     * Reads this package's versionName through PackageManager and falls back to "" when the
     * package lookup throws NameNotFoundException. Unlike the public methods, it has no
     * null-Context check.
     */
    private static String getApkVersion(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Returns the versionName last saved by setVersion, or "" before the first save.
     */
    public static String getVersion(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
        return preferences.getString(XML_ITEM_VERSION, "");
    }

    /**
     * Gives true both for a null Context and for a missing key, so a fresh install reports that
     * the introduction is needed.
     */
    public static boolean getIntoduceNeed(Context context) {
        if (context == null) {
            return true;
        }
        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
        return preferences.getBoolean(XML_ITEM_INTRODUCE_NEED, true);
    }

    /**
     * Takes no value: it records the installed versionName from getApkVersion. After this,
     * showGider sees matching versions and depends only on the introduce flag.
     */
    public static void setVersion(Context context) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(XML_ITEM_VERSION, getApkVersion(context));
            editor.commit();
        }
    }

    /**
     * 设置收取视频流的等级
     * @param context
     * @param level               只接受 0、1、2，其他值忽略
     */
    public static void setReceiveVideo(Context context, int level) {
        if (context == null) {
            return;
        }

        // Any level outside 0, 1 and 2 returns early and leaves the stored level unchanged. For
        // example, setReceiveVideo(ctx, 3) keeps a previously stored 1.
        if (level != 0 && 1 != level && 2 != level) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(XML_ITEM_RECEIVE_VIDEO, level);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getReceiveVideo already sees the new level.
        editor.apply();
    }

    /**
     * 获取收取视频流等级，默认是2
     * @param context
     */
    public static int getReceiveVideo(Context context) {
        // The fallback 2 is used both for a null Context and for a level that was never stored.
        if (context == null) {
            return 2;
        }

        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
        return preferences.getInt(XML_ITEM_RECEIVE_VIDEO, 2);
    }

    /**
     * The fallbacks differ: a null Context gives true, while a missing key gives false.
     */
    public static boolean getMainGuide(Context context) {
        if (context == null) {
            return true;
        }
        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
        return preferences.getBoolean(XML_ITEM_MAIN_GUIDE, false);
    }

    public static void setMainGuide(Context context, boolean mainGuide) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(XML_ITEM_MAIN_GUIDE, mainGuide);
            editor.commit();
        }
    }

    /**
     * As with getAccount, a null Context gives null while a missing key gives "".
     */
    public static String getChatMsg(Context context) {
        if (context == null) {
            return null;
        }

        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE,	Context.MODE_PRIVATE);
        return preferences.getString(XML_ITEM_CAHT_MSG, "");
    }

    /**
     * As with setAccount, a null value removes the key.
     */
    public static void setChatMsg(Context context, String value) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(XML_ITEM_CAHT_MSG, value);
            editor.commit();
        }
    }

    /**
     * Defaults to true, both for a null Context and when the key is missing.
     */
    public static boolean getDataRemind(Context context) {
        if (context == null) {
            return true;
        }

        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE,	Context.MODE_PRIVATE);
        return preferences.getBoolean(XML_ITEM_DATANET_REMIND, true);
    }

    public static void setDataRemind(Context context, boolean value) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(XML_ITEM_DATANET_REMIND, value);
            editor.commit();
        }
    }

    /**
     * 是否第一次显示体验对话框，默认是true
     * @return
     */
    public static boolean isFirstShowTryoutDialog(Context context) {
        if (context == null) {
            return true;
        }

        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE,	Context.MODE_PRIVATE);
        return preferences.getBoolean(XML_ITEM_FIRST_TRYOUT_DIALOG, true);
    }

    /**
     * Written with apply, so the change is visible in memory at once and reaches disk later.
     */
    public static void setFirstShowTryoutDialog(Context context, boolean isFirst) {
        if (context == null) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(XML_ITEM_FIRST_TRYOUT_DIALOG, isFirst);
        editor.apply();
    }

    /**
     * Stored with apply. getNeedUpdateFlag returns false until true has been stored.
     */
    public static void setNeedUpdateFlag(Context context, boolean flag) {
        if (context == null) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(XML_ITEM_NEED_UPDATE, flag);
        editor.apply();
    }

    /**
     * A null Context and a missing key both give false.
     */
    public static boolean getNeedUpdateFlag(Context context) {
        if (context == null) {
            return false;
        }

        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
        return preferences.getBoolean(XML_ITEM_NEED_UPDATE, false);
    }

    /**
     * Defaults to true until setFirstShowJoinPopup stores false.
     */
    public static boolean isFirstShowJoinPopup(Context context) {
        if (context == null) {
            return true;
        }
        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
        return preferences.getBoolean(XML_ITEM_FIRST_SHOW_POPUP, true);
    }

    /**
     * Written with apply, so the disk write happens in the background.
     */
    public static void setFirstShowJoinPopup(Context context, boolean isFirst) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(XML_ITEM_FIRST_SHOW_POPUP, isFirst);
        editor.apply();
    }

    /**
     * 设置C++层是否崩溃的标志
     *
     * @param flag true, C++层崩溃， false，C++层未崩溃
     */
    public static void setNativeCrashFlag(Context context, boolean flag) {
        if (context == null) {
            return;
        }

        LogUtil.i("XmlUtil", "setNativeCrashFlag() flag=" + flag);
        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(XML_ITEM_NATIVE_CRASH, flag);
        editor.commit();
    }

    /**
     * 获取C++层是否崩溃的标志
     * @param context
     * @return  true, C++层崩溃， false，C++层未崩溃 默认是false
     */
    public static boolean getNativeCrashFlag(Context context) {
        if (context == null) {
            return false;
        }

        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
        boolean flag = preferences.getBoolean(XML_ITEM_NATIVE_CRASH, false);
        LogUtil.i("XmlUtil", "getNativeCrashFlag() flag=" + flag);
        return flag;
    }

    /**
     * Username 注册服务器的用户的用户名，区别于其他标识，区别于昵称
     */
    private static String XML_ITEM_USERNAME = "username";
    /**
     * Null or empty usernames are ignored, so this method cannot clear a stored name; the previous
     * value stays.
     */
    public static void saveUserName(Context context, String username) {
        if (context == null || TextUtils.isEmpty(username)) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(XML_ITEM_USERNAME, username);
        editor.apply();
    }

    public static String getUsername(Context context) {
        if (context == null) {
            return "";
        }

        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
        return preferences.getString(XML_ITEM_USERNAME, "");
    }

    /**
     * userId
     */
    private static String XML_ITEM_USER_ID = "userId";
    /**
     * Has no emptiness check: an empty string is stored as "", and null removes the key, so
     * getUserId then returns "-1".
     */
    public static void saveUserId(Context context, String userId) {
        if (context == null) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(XML_ITEM_USER_ID, userId);
        editor.commit();
    }

    /**
     * "-1" is the fallback both for a null Context and for a missing key; the local initial value
     * is always replaced by the getString result.
     */
    public static String getUserId(Context context) {
        if (context == null) {
            return "-1";
        }

        String userid = "-1";
        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
        userid = preferences.getString(XML_ITEM_USER_ID, "-1");
        return userid;
    }

    /**
     * 用户等级
     */
    private static String XML_ITEM_USER_LEVEL = "userLevel";
    /**
     * Null or empty levels are ignored and leave the previous level in place.
     */
    public static void saveUserLevel(Context context, String userLevel) {
        if (context == null || TextUtils.isEmpty(userLevel)) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(XML_ITEM_USER_LEVEL, userLevel);
        editor.apply();
    }

    /**
     * Returns "" when no level has been saved.
     */
    public static String getUserLevel(Context context) {
        if (context == null) {
            return "";
        }

        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
        return preferences.getString(XML_ITEM_USER_LEVEL, "");
    }


    /**
     * 房间号
     */
    private static String XML_ITEM_ROOM_ID = "room_id";
    /**
     * Null or empty room ids are ignored, so an earlier id stays stored.
     */
    public static void saveRoomId(Context context, String roomID) {
        if (context == null || TextUtils.isEmpty(roomID)) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(XML_ITEM_ROOM_ID, roomID);
        editor.apply();
    }

    /**
     * Returns "" when no room id has been saved or the Context is null.
     */
    public static String getRoomId(Context context) {
        if (context == null) {
            return "";
        }

        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
        return preferences.getString(XML_ITEM_ROOM_ID, "");
    }


    /**
     * 房间名称
     */
    private static String XML_ITEM_ROOM_NAME = "room_name";
    /**
     * Ignores null or empty names. It writes with commit, while saveRoomId uses apply.
     */
    public static void saveRoomName(Context context, String roomName) {
        if (context == null || TextUtils.isEmpty(roomName)) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(XML_ITEM_ROOM_NAME, roomName);
        editor.commit();
    }

    /**
     * Returns "" when no room name has been saved or the Context is null.
     */
    public static String getRoomName(Context context) {
        if (context == null) {
            return "";
        }

        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
        return preferences.getString(XML_ITEM_ROOM_NAME, "");
    }

    /**
     * 参会人昵称（在房间里的名字）
     */
    private static String XML_ITEM_NICK_NAME = "nick_name";
    /**
     * Null or empty nicknames are ignored and do not clear the stored one.
     */
    public static void saveNickName(Context context, String nickName) {
        if (context == null || TextUtils.isEmpty(nickName)) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(XML_ITEM_NICK_NAME, nickName);
        editor.apply();
    }

    /**
     * Returns "" when no nickname has been saved or the Context is null.
     */
    public static String getNickName(Context context) {
        if (context == null) {
            return "";
        }

        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
        return preferences.getString(XML_ITEM_NICK_NAME, "");
    }

    /**
     * apk的类别
     */
    private static String XML_ITEM_APK_TYPE = "apk_type";
    /**
     * Stores a boolean under the apk_type key; getApkType returns false until true has been saved.
     */
    public static void saveApkType(Context context, boolean createrType) {
        if (context == null) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(XML_ITEM_APK_TYPE, createrType);
        editor.apply();
    }

    /**
     * A null Context and a missing key both give false.
     */
    public static boolean getApkType(Context context) {
        if (context == null) {
            return false;
        }

        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
        return preferences.getBoolean(XML_ITEM_APK_TYPE, false);
    }

    /**
     * Key for the string stored by setDeviceId.
     */
    private static String XML_ITEM_DEVICE_ID = "deviceId";
    /**
     * Null or empty ids are ignored. The write uses commit, so it is on disk when the method
     * returns.
     */
    public static void setDeviceId(Context context, String deviceId) {
        if (context == null || TextUtils.isEmpty(deviceId)) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(XML_ITEM_DEVICE_ID, deviceId);
        editor.commit();
    }

    /**
     * Returns "" when no device id has been stored or the Context is null.
     */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }

        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
        return preferences.getString(XML_ITEM_DEVICE_ID, "");
    }

    /**
     * 崩溃时间
     */
    private static String XML_ITEM_CRASH_TIME = "crash_time";
    /**
     * Takes no time argument: it stores System.currentTimeMillis(), milliseconds since the epoch,
     * at the moment of the call.
     */
    public static void saveCrashTime(Context context) {
        if (context == null) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(XML_ITEM_CRASH_TIME, System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Returns -1 when nothing has been saved or the Context is null. Stored timestamps are
     * positive, so -1 cannot be mistaken for a saved time.
     */
    public static long getCrashTime(Context context) {
        if (context == null) {
            return -1;
        }

        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
        return preferences.getLong(XML_ITEM_CRASH_TIME, -1);
    }

    /**
     * 待提交的崩溃文件名
     */
    private static String XML_ITEM_POST_FILE_NAME = "postCrashFile";
    /**
     * Null or empty names are ignored, so this method cannot clear a stored file name.
     */
    public static void setPostCrashFileName(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(XML_ITEM_POST_FILE_NAME, fileName);
        editor.commit();
    }

    /**
     * Returns "" when no file name is pending or the Context is null.
     */
    public static String getPostCrashFileName(Context context) {
        if (context == null) {
            return "";
        }

        SharedPreferences preferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
        return preferences.getString(XML_ITEM_POST_FILE_NAME, "");
    }
}
