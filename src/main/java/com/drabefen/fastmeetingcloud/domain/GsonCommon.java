package com.drabefen.fastmeetingcloud.domain;

/**
 * getroominfo 接口的返回，会议室信息在 roomInfo 节点中
 */
public class GsonCommon {

    private MeetingRoomInfo roomInfo;

    public MeetingRoomInfo getRoomInfo() {
        return roomInfo;
    }
}
