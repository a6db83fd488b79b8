package com.drabefen.fastmeetingcloud.domain;

import java.util.ArrayList;

/**
 * 我创建的会议室列表缓存
 */
public class MyRoomListManager {

    private static final ArrayList<MeetingRoomInfo> roomList = new ArrayList<>();

    public static void clearAll() {
        roomList.clear();
    }
}
