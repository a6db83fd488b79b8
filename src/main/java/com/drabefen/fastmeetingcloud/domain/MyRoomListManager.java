/*
 * Keeps one process-wide list of the user's own rooms in a static ArrayList. addAll replaces its
 * contents and treats null as empty, and getRoomList returns the live list itself, so holders of
 * it see later changes.
 */
package com.drabefen.fastmeetingcloud.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 我创建的会议室列表缓存
 */
public class MyRoomListManager {

    private static final ArrayList<MeetingRoomInfo> roomList = new ArrayList<>();

    public static void clearAll() {
        roomList.clear();
    }

    /**
     * 保存服务器送来的整个列表(替换之前的列表)
     */
    public static void addAll(List<MeetingRoomInfo> rooms) {
        roomList.clear();
        if (rooms != null) {
            roomList.addAll(rooms);
        }
    }

    public static ArrayList<MeetingRoomInfo> getRoomList() {
        return roomList;
    }
}
