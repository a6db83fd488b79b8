/*
 * Persists one shared ConfigEntity in the private SharedPreferences file named by CONFIG_XML_1.
 * LoadConfig overwrites every field of the singleton from stored values, with a default for any
 * missing key, and returns that same object. SaveConfig writes the singleton's current fields
 * back. A caller must therefore change the instance from getConfigEntityInstance before saving.
 * The two flags IsSaveNameAndPw and IsSaveDefaultServer are stored as the strings "1"/"0", not as
 * booleans, and both methods must keep that format.
 */
package com.drabefen.manager.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置服务
 *
 */
public class ConfigService {
    private static final String CONFIG_XML_1 = "android_server_config_1";

    private static final String CONFIG_XML_2 = "android_server_config_2";

    // 配置信息
    private static ConfigEntity configEntity = null;

    /**
     * This is a synchronized lazy singleton. LoadConfig and SaveConfig both go through it, so both
     * act on the same object.
     */
    public static synchronized ConfigEntity getConfigEntityInstance() {
        if (configEntity == null) {
            configEntity = new ConfigEntity();
        }

        return configEntity;
    }

    /**
     * 读取配置
     */
    public static ConfigEntity LoadConfig(Context context) {
        // The object is reused, not created anew, so any earlier reference to it also sees the
        // reloaded values.
        ConfigEntity config = getConfigEntityInstance();
        SharedPreferences preferences = context.getSharedPreferences(
                CONFIG_XML_1, Context.MODE_PRIVATE);
        config.name = preferences.getString("name", "");
        config.password = preferences.getString("password", "");
        // A room ID that was never saved reads as 0, and missing strings read as "".
        config.nRoomID = preferences.getLong("nRoomID", 0);
        config.strRoomNodeID = preferences.getString("strRoomNodeID", "");
        // Only the exact string "1" counts as true. A missing key defaults to "1" and so reads as
        // true, while "0" or any other text reads as false.
        config.IsSaveNameAndPw = preferences.getString("IsSaveNameAndPw", "1")
                .equals("1");
        config.IsSaveDefaultServer = preferences.getString(
                "IsSaveDefaultServer", "1").equals("1");
        config.serverIp = preferences.getString("serverIp", "");
        config.serverIpHistory = preferences.getString("serverIpHistory", "");
        config.serverLoginMode = preferences.getBoolean("serverLoginMode", false);
        config.meetingid = preferences.getString("meetingid", "");
        config.nickname = preferences.getString("nickname", "");
        config.roomName = preferences.getString("roomName", "");
        config.showOfflineUser = preferences.getBoolean("showOfflineUser", false);
        config.audioNCodec = preferences.getString("audioNCodec", "");
		/* 音视频编码 */
        config.nCodec = preferences.getInt("nCodec", 0);
        // A missing video size defaults to "324*240", and the quality choice (vedioModel) defaults
        // to 2. Frame rate, bitrate and codec default to 0.
        config.vedioSize = preferences.getString("vedioSize", "324*240");
        config.serverVideoSize = preferences.getString("serverVideoSize", "");
		/* 视频质量选择 */
        config.vedioModel = preferences.getInt("vedioModel", 2);
		/* 视频帧率 */
        config.vedioFrameRate = preferences.getInt("vedioFrameRate", 0);
		/* 视频码率 */
        config.vedioBitrate = preferences.getInt("vedioBitrate", 0);
        config.isStartByParam = preferences.getBoolean("isStartByParam", false);
        // isNormalExit defaults to true when the key has never been written.
        config.isNormalExit = preferences.getBoolean("isNormalExit", true);
        config.isLoginByRoomID = preferences.getBoolean("isLoginByRoomID", false);
        return config;
    }

    /**
     * 写入配置
     */
    public static void SaveConfig(Context context) {
        // Every value is read from the singleton at the moment of the call, not from any object
        // the caller holds apart from it.
        SharedPreferences.Editor editor = context.getSharedPreferences(CONFIG_XML_1,
                Context.MODE_PRIVATE).edit();
        editor.putString("name", getConfigEntityInstance().name);
        editor.putString("password", getConfigEntityInstance().password);
        editor.putLong("nRoomID", getConfigEntityInstance().nRoomID);
        editor.putString("strRoomNodeID", getConfigEntityInstance().strRoomNodeID);
        // Booleans are written as "1"/"0" to match the equals("1") test in LoadConfig.
        editor.putString("IsSaveNameAndPw", getConfigEntityInstance().IsSaveNameAndPw?"1":"0");
        editor.putString("IsSaveDefaultServer", getConfigEntityInstance().IsSaveDefaultServer?"1":"0");
        editor.putString("serverIp", getConfigEntityInstance().serverIp);
        editor.putString("serverIpHistory", getConfigEntityInstance().serverIpHistory);
        editor.putBoolean("serverLoginMode", getConfigEntityInstance().serverLoginMode);
        editor.putString("meetingid", getConfigEntityInstance().meetingid);
        editor.putString("nickname", getConfigEntityInstance().nickname);
        editor.putString("strRoomNodeID", getConfigEntityInstance().strRoomNodeID);
        editor.putString("roomName", getConfigEntityInstance().roomName);
        editor.putBoolean("showOfflineUser", getConfigEntityInstance().showOfflineUser);
        editor.putString("audioNCodec", getConfigEntityInstance().audioNCodec);

		/* 音视频编码 */
        editor.putInt("nCodec", getConfigEntityInstance().nCodec);
        editor.putString("vedioSize", getConfigEntityInstance().vedioSize);
        editor.putString("serverVideoSize", getConfigEntityInstance().serverVideoSize);

		/* 视频质量选择 */
        editor.putInt("vedioModel", getConfigEntityInstance().vedioModel);
		/* 视频帧率 */
        editor.putInt("vedioFrameRate", getConfigEntityInstance().vedioFrameRate);
		/* 视频码率 */
        editor.putInt("vedioBitrate", getConfigEntityInstance().vedioBitrate);
        editor.putBoolean("isStartByParam", getConfigEntityInstance().isStartByParam);
        editor.putBoolean("isNormalExit", getConfigEntityInstance().isNormalExit);
        editor.putBoolean("isLoginByRoomID", getConfigEntityInstance().isLoginByRoomID);

        // apply updates the in-memory preferences at once and writes them to disk in the
        // background, so a LoadConfig right after this sees the new values.
        editor.apply();
    }

}
