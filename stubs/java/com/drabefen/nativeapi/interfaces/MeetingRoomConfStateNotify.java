/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): callbacks of
 * the session in a meeting room (MeetingRoomConfState). After initAction the engine delivers, in this
 * order: OnUserList, OnRoomEnableChat / OnRoomEnablePubChat / OnRoomEnableP2PChat, OnRoomWndState,
 * OnEnterRoomComplete; later the changes made through MeetingRoomConfState.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.WFILELISTITEM;

public interface MeetingRoomConfStateNotify {
    /**
     * 会话状态: 0 重连中, 1 重连成功, 2 房间已关闭 (MeetingModel.SessionState 的顺序)
     */
    void OnSessionStateChanged(int nNewState, long nOldState);

    void OnRoomClosed(int nReason);

    void OnUserKicked(long dwKickerID);

    /**
     * 房间内的全部用户(含本地用户), 数组中的对象即 UserManager 持有的对象
     */
    void OnUserList(RoomUserInfo[] lsUser);

    void OnUserEnter(RoomUserInfo user);

    void OnUserLeave(long dwUserID);

    /**
     * 发言状态 0 无, 1 申请中, 2 发言
     */
    void OnUserAudioState(long dwUserID, byte bChannelID, byte bState);

    /**
     * 视频通道状态 0 无, 2 广播
     */
    void OnUserVideoState(long dwUserID, byte bMediaID, byte bState);

    /**
     * 主讲状态 0 无, 1 申请中, 2 主讲
     */
    void OnUserDataState(long dwUserID, byte bState);

    void OnUserVncState(long dwUserID, byte bState);

    void OnUserWBMarkState(long dwUserID, byte bState);

    void OnRoomWndState(RoomWndState state, boolean bNewProtocol);

    void OnChatMsg(long nSrcUserID, long nDstUserID, long nTime, byte[] data);

    void OnRoomEnableChat(boolean bEnable);

    void OnRoomEnablePubChat(boolean bEnable);

    void OnRoomEnableP2PChat(boolean bEnable);

    void OnUserEnableChat(long dwUserID, boolean bEnable);

    void OnDocList(WFILELISTITEM[] lsItem);

    void OnDocAdd(WFILELISTITEM item);

    void OnDocDel(String guidFile);

    void OnDocRename(String guidFile, String wszFileDisplayName, long wFileType);

    void OnDocMove(String guidFile, String guidParent, long wFileType);

    void OnEnterRoomComplete();
}
