/*
 * Keeps one process-wide ConfigEntity and copies its fields to and from the private
 * SharedPreferences file named by DATA_NAME. LoadConfig fills the shared instance from stored
 * values, uses defaults for missing keys, and returns that instance. Callers change fields on that
 * same object and then call SaveConfig, which reads every field back through
 * getConfigEntityInstance. Because both methods share the instance, no entity is passed between
 * them.
 */
package com.drabefen.fastmeetingcloud.function;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @description 程序配置类
 */
public class ConfigService {

	/**
	 * Preferences file name; LoadConfig and SaveConfig must use the same name, or saved values are
	 * never read back.
	 */
	private static final String DATA_NAME = "hstData";
	/**
	 * Created lazily and static, so every caller in the process reads and writes the same field
	 * values.
	 */
	private static ConfigEntity configEntity;

	/**
	 * Synchronized so that two threads arriving before creation cannot each build an entity and
	 * leave callers holding different objects.
	 */
	public static synchronized ConfigEntity getConfigEntityInstance() {
		if (configEntity == null) {
			configEntity = new ConfigEntity();
		}
		return configEntity;
	}

	/**
	 * Overwrites every listed field of the shared instance, so in-memory changes not yet saved are
	 * lost. Keys never saved get defaults: empty strings, 0 and false, except IsSaveNameAndPw and
	 * IsSaveDefaultServer (true), vedioModel (2) and isNormalExit (true).
	 */
	public static ConfigEntity LoadConfig(Context context) {
		ConfigEntity configEntity = getConfigEntityInstance();

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				DATA_NAME, Context.MODE_PRIVATE);
		configEntity.name = sharedPreferences.getString("name", "");
		configEntity.password = sharedPreferences.getString("password", "");
		configEntity.nRoomID = sharedPreferences.getLong("nRoomID", 0);
		configEntity.strRoomNodeID = sharedPreferences.getString("strRoomNodeID", "");
		// Stored as the strings "1"/"0", not as booleans; any stored value other than "1" reads as
		// false, while an absent key reads as true because the default is "1".
		configEntity.IsSaveNameAndPw = sharedPreferences.getString("IsSaveNameAndPw",
						"1").equals("1") ? true : false;
		configEntity.IsSaveDefaultServer = sharedPreferences.getString("IsSaveDefaultServer", "1").equals("1")? true : false;
		configEntity.serverIp = sharedPreferences.getString("serverIp", "");
		configEntity.serverIpHistory = sharedPreferences.getString("serverIpHistory", "");
		configEntity.serverLoginMode = sharedPreferences.getBoolean("serverLoginMode", false);
		configEntity.meetingid = sharedPreferences.getString("meetingid", "");
		configEntity.nickname = sharedPreferences.getString("nickname", "");
		configEntity.roomName = sharedPreferences.getString("roomName", "");
		configEntity.showOfflineUser = sharedPreferences.getBoolean("showOfflineUser", false);
		configEntity.nCodec = sharedPreferences.getInt("nCodec", 0);
		configEntity.vedioSize = sharedPreferences.getString("vedioSize", "");
		configEntity.serverVideoSize = sharedPreferences.getString("serverVideoSize", "");
		configEntity.vedioModel = sharedPreferences.getInt("vedioModel", 2);
		configEntity.vedioFrameRate = sharedPreferences.getInt("vedioFrameRate", 0);
		configEntity.vedioBitrate = sharedPreferences.getInt("vedioBitrate", 0);
		configEntity.isStartByParam = sharedPreferences.getBoolean("isStartByParam", false);
		// Defaults to true, so the first run, with nothing stored yet, counts as a normal exit.
		configEntity.isNormalExit = sharedPreferences.getBoolean("isNormalExit", true);
		configEntity.isLoginByRoomID = sharedPreferences.getBoolean("isLoginByRoomID", false);
		return configEntity;
	}

	/**
	 * Takes no entity argument; it writes whatever the shared instance currently holds.
	 */
	public static void SaveConfig(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				DATA_NAME, Context.MODE_PRIVATE).edit();
		editor.putString("name", getConfigEntityInstance().name);
		editor.putString("password", getConfigEntityInstance().password);
		editor.putLong("nRoomID", getConfigEntityInstance().nRoomID);
		editor.putString("strRoomNodeID", getConfigEntityInstance().strRoomNodeID);
		// Encodes the flag the same way LoadConfig decodes it: true becomes "1" and false becomes
		// "0".
		editor.putString("IsSaveNameAndPw", getConfigEntityInstance().IsSaveNameAndPw ? "1"
				: "0");
		editor.putString("IsSaveDefaultServer", getConfigEntityInstance().IsSaveDefaultServer ? "1"
						: "0");
		editor.putString("serverIp", getConfigEntityInstance().serverIp);
		editor.putString("serverIpHistory", getConfigEntityInstance().serverIpHistory);
		editor.putBoolean("serverLoginMode", getConfigEntityInstance().serverLoginMode);
		editor.putString("meetingid", getConfigEntityInstance().meetingid);
		editor.putString("nickname", getConfigEntityInstance().nickname);
		editor.putString("strRoomNodeID", getConfigEntityInstance().strRoomNodeID);
		editor.putString("roomName", getConfigEntityInstance().roomName);
		editor.putBoolean("showOfflineUser", getConfigEntityInstance().showOfflineUser);
		editor.putInt("nCodec", getConfigEntityInstance().nCodec);
		editor.putString("vedioSize", getConfigEntityInstance().vedioSize);
		editor.putString("serverVideoSize", getConfigEntityInstance().serverVideoSize);
		editor.putInt("vedioModel", getConfigEntityInstance().vedioModel);
		editor.putInt("vedioFrameRate", getConfigEntityInstance().vedioFrameRate);
		editor.putInt("vedioBitrate", getConfigEntityInstance().vedioBitrate);
		editor.putBoolean("isStartByParam", getConfigEntityInstance().isStartByParam);
		editor.putBoolean("isNormalExit", getConfigEntityInstance().isNormalExit);
		editor.putBoolean("isLoginByRoomID", getConfigEntityInstance().isLoginByRoomID);
		// commit writes synchronously, so the values are stored by the time SaveConfig returns.
		editor.commit();
	}

}
