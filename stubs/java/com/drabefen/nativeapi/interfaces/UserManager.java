/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): the users of
 * the current room. The objects returned are the engine's own, so state changes made through
 * MeetingRoomConfState show in them.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;

public class UserManager {

    private static final UserManager instance = new UserManager();

    private UserManager() {
    }

    public static UserManager GetInstance() {
        return instance;
    }

    /**
     * 本地用户, 不在房间时为 null
     */
    public RoomUserInfo GetLocalUser() {
        return MeetingEngine.localUser();
    }

    /**
     * 本地用户 id, 不在房间时为 0
     */
    public long GetLocalUserID() {
        RoomUserInfo user = MeetingEngine.localUser();
        return user == null ? 0 : user.dwUserID;
    }

    public RoomUserInfo GetUser(long dwUserID) {
        return MeetingEngine.user(dwUserID);
    }
}
