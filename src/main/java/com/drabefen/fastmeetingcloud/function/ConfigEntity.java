package com.drabefen.fastmeetingcloud.function;

/**
 * @description 程序配置项(由 ConfigService 读写)
 */
public class ConfigEntity {

	public String name;
	public String password;
	public long nRoomID;
	public String strRoomNodeID;
	public boolean IsSaveNameAndPw;
	public boolean IsSaveDefaultServer;
	public String serverIp;
	public String serverIpHistory;
	public boolean serverLoginMode;
	public String meetingid;
	public String nickname;
	public String roomName;
	public boolean showOfflineUser;
	public int nCodec;
	public String vedioSize;
	public String serverVideoSize;
	public int vedioModel;
	public int vedioFrameRate;
	public int vedioBitrate;
	public boolean isStartByParam;
	public boolean isNormalExit;
	public boolean isLoginByRoomID;
}
