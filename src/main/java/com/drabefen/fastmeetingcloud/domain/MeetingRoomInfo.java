/*
 * Describes one meeting room as the app's own value object, filled either field by field through
 * setters or copied from a native RoomInfo by the second constructor. The constants give the codes
 * that the int verifyMode and the byte userRight hold. verifyMode starts at VERIFY_MODE_NULL, so
 * an object built with the no-argument constructor reports no mode until one is set. toString
 * renders every field for logging.
 */
package com.drabefen.fastmeetingcloud.domain;

import com.drabefen.nativeapi.adaptor.RoomInfo;

/**
 * 会议室信息
 * @see com.drabefen.nativeapi.adaptor.RoomInfo
 *
 */
public class MeetingRoomInfo {
    /**
     * Sentinel -1 lies outside the codes 1, 3 and 4 used by the other modes and means no mode has
     * been assigned yet.
     */
    public static final int VERIFY_MODE_NULL = -1;

    /**
     * @hide
     * 实名鉴权模式
     */
    public static final int VERIFY_MODE_AUTH = 1;

    /**
     * @hide
     * 注册鉴权模式
     */
    public static final int VERIFY_MODE_REGISTER = 4;

    /**
     * @hide
     * 匿名登录模式
     */
    public static final int VERIFY_MODE_ANON = 3;
    /**
     * 用户权限：空权限
     */
    public static final byte USER_RIGHT_NULL = 0;

    /**
     * 用户权限：观众
     */
    public static final byte USER_RIGHT_LISTENER = 1;

    /**
     * 用户权限：与会者
     */
    public static final byte USER_RIGHT_ATTENDER = 2;

    /**
     * 用户权限：主持人
     */
    public static final byte USER_RIGHT_CHAIR = 3;

    /**
     * 会议室id
     */
    private long roomId;

    /**
     * 当前会议室中用户数量
     */
    private long curUserCount;

    /**
     * 最大会议室中用户数量
     */
    private long maxUserCount;


    /**
     * 会议室名称
     */
    private String roomName;

    /**
     * 主持人密码flag
     */
    private String ifChairPwd;

    /**
     * 会议室密码flag
     */
    private String ifRoomPwd;

    /**
     * 注册用户进入会议室链接
     */
    private String regUserAttendURL;

    /**
     * 非注册用户进入会议室链接
     */
    private String nonRegUserAttendURL;

    /**
     * 用户的权限
     */
    private byte userRight;


    /**
     * Initialized here rather than left at the int default of 0, so an unset mode reads as -1 and
     * not as a code that might be taken for a real mode.
     */
    private int verifyMode = VERIFY_MODE_NULL;

    public String getIfChairPwd() {
        return ifChairPwd;
    }

    public void setIfChairPwd(String ifChairPwd) {
        this.ifChairPwd = ifChairPwd;
    }

    public String getIfRoomPwd() {
        return ifRoomPwd;
    }

    public void setIfRoomPwd(String ifRoomPwd) {
        this.ifRoomPwd = ifRoomPwd;
    }

    public String getRegUserAttendURL() {
        return regUserAttendURL;
    }

    public void setRegUserAttendURL(String regUserAttendURL) {
        this.regUserAttendURL = regUserAttendURL;
    }

    public String getNonRegUserAttendURL() {
        return nonRegUserAttendURL;
    }

    public void setNonRegUserAttendURL(String nonRegUserAttendURL) {
        this.nonRegUserAttendURL = nonRegUserAttendURL;
    }

    public byte getUserRight() {
        return userRight;
    }

    public void setUserRight(byte userRight) {
        this.userRight = userRight;
    }

    public int getVerifyMode() {
        return verifyMode;
    }

    public void setVerifyMode(int verifyMode) {
        this.verifyMode = verifyMode;
    }

    public long getCurUserCount() {
        return curUserCount;
    }

    public void setCurUserCount(long curUserCount) {
        this.curUserCount = curUserCount;
    }

    public long getMaxUserCount() {
        return maxUserCount;
    }

    public void setMaxUserCount(long maxUserCount) {
        this.maxUserCount = maxUserCount;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public MeetingRoomInfo(){}

    /**
     * Copies id, counts, name, user right and verify mode from the native struct; a null roomInfo
     * throws NullPointerException at the first field read.
     */
    public MeetingRoomInfo(RoomInfo roomInfo){

        this.roomId = roomInfo.dwRoomID;
        this.maxUserCount = roomInfo.dwMaxUserCount;
        this.curUserCount = roomInfo.dwCurUserCount;
        this.roomName = roomInfo.strRoomName;

        // The URLs are not read from roomInfo; they are set to empty strings rather than null, so
        // a caller using them on an object built here gets no null.
        this.regUserAttendURL = "";
        this.nonRegUserAttendURL = "";
        // Both password flags are strings and are fixed to "0" here, whatever the native room
        // carries.
        this.ifChairPwd = "0";
        this.ifRoomPwd = "0";
        // Copied as is, without a range check, so a value outside the USER_RIGHT_* codes 0 to 3
        // passes through unchanged.
        this.userRight = roomInfo.bUserRight;
        this.verifyMode = roomInfo.nVerifyMode;
    }

    @Override
    public String toString() {
        // userRight and verifyMode are wrapped in quotes like strings; for example, a chair right
        // with mode 1 prints userRight='3', verifyMode='1'.
        return "MeetingRoomInfo{" +
                "curUserCount=" + curUserCount +
                ", maxUserCount=" + maxUserCount +
                ", roomId=" + roomId +
                ", roomName='" + roomName + '\'' +
                ", ifChairPwd='" + ifChairPwd + '\'' +
                ", ifRoomPwd='" + ifRoomPwd + '\'' +
                ", regUserAttendURL='" + regUserAttendURL + '\'' +
                ", nonRegUserAttendURL='" + nonRegUserAttendURL + '\'' +
                ", userRight='" + userRight + '\'' +
                ", verifyMode='" + verifyMode + '\'' +
                '}';
    }

}
