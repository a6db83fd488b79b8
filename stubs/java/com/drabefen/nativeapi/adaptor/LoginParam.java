/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): login parameters
 * as the engine keeps them (a cached copy in ConfDataContainer, a persisted copy in ConfConfig).
 */
package com.drabefen.nativeapi.adaptor;

public class LoginParam {
    public String strLastUserName = "";
    public String strUserPassword = "";
    public String strRoomPassword = "";
    public String strLastNickName = "";
    public String strLastServerAddr = "";
    public String strLastLoginRoomName = "";
    public String strLoginAddrLink = "";
    /**
     * 1 账号登录, 2 会议号登录
     */
    public int nUserLoginType;
    public boolean bLoginWithUnRegister;
    public boolean bSetServerAddr;
    public boolean bSaveUserPassword;
    public boolean bMainSpeakerWhenException;
    public boolean bExitNormalOnMeetingRoom = true;
    public long dwLoginRoomID;

}
