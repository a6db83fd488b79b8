/*
 * A plain mutable holder of login, server, room and media settings. Every field is public and has
 * no logic, so an unset field keeps its Java default: null for strings, 0 for numbers and false
 * for flags.
 */
package com.drabefen.manager.config;

/**
 * 配置信息实体，由ConfigService读写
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
    public String audioNCodec;
    /* 音视频编码 */
    public int nCodec;
    public String vedioSize;
    public String serverVideoSize;
    /* 视频质量选择 */
    public int vedioModel;
    /* 视频帧率 */
    public int vedioFrameRate;
    /* 视频码率 */
    public int vedioBitrate;
    public boolean isStartByParam;
    public boolean isNormalExit;
    public boolean isLoginByRoomID;
}
