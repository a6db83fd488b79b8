/*
 * Gson target for room replies; a node missing from the reply stays null, so callers must check
 * it, as CloudRoomListFragment does for roomList.
 */
package com.drabefen.fastmeetingcloud.domain;

import java.util.List;

/**
 * 会议室接口的返回：getroominfo 的会议室信息在 roomInfo 节点中，会议室列表(having、mycreate)在 roomList 节点中
 */
public class GsonCommon {

    private MeetingRoomInfo roomInfo;

    private List<MeetingRoomInfo> roomList;

    public MeetingRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public List<MeetingRoomInfo> getRoomList() {
        return roomList;
    }
}
