/*
 * Plain mutable bean carrying the settings of a room to create or edit: id, name, login type,
 * maximum user count, and a chair password and a meeting password, each kept apart from its own
 * on/off flag. Nothing here links a flag to its password, and unset ints stay 0 and unset strings
 * null.
 */
package com.drabefen.fastmeetingcloud.domain;

/**
 * 创建/编辑会议室的参数
 */
public class RoomParameter {

    private String roomId;

    private String roomName;

    /**
     * loginType is a bare int whose values are given by whoever fills the bean; this class applies
     * no range.
     */
    private int loginType;

    private int maxUserCount;

    private boolean enableChairPassword;

    private String chairPassword;

    private boolean enableMeetingPassword;

    private String roomPassword;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getMaxUserCount() {
        return maxUserCount;
    }

    public void setMaxUserCount(int maxUserCount) {
        this.maxUserCount = maxUserCount;
    }

    public boolean isEnableChairPassword() {
        return enableChairPassword;
    }

    public void setEnableChairPassword(boolean enableChairPassword) {
        this.enableChairPassword = enableChairPassword;
    }

    public String getChairPassword() {
        return chairPassword;
    }

    public void setChairPassword(String chairPassword) {
        this.chairPassword = chairPassword;
    }

    public boolean isEnableMeetingPassword() {
        return enableMeetingPassword;
    }

    public void setEnableMeetingPassword(boolean enableMeetingPassword) {
        this.enableMeetingPassword = enableMeetingPassword;
    }

    public String getRoomPassword() {
        return roomPassword;
    }

    public void setRoomPassword(String roomPassword) {
        this.roomPassword = roomPassword;
    }
}
