/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): the engine's
 * run-time data: the cached login and network parameters (copies in and out;
 * saveLoginParamFromCache persists them through ConfConfig), the current room and the audio/video
 * parameters applied.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.AudioParam;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.adaptor.VideoParam;

public class ConfDataContainer {

    private static final ConfDataContainer instance = new ConfDataContainer();

    private LoginParam loginParam = new LoginParam();
    private NetworkParam networkParam = new NetworkParam();
    private RoomInfo currentRoomInfo = newRoomInfo(0);
    private VideoParam videoParam;
    private AudioParam audioParam;

    private ConfDataContainer() {
    }

    public static ConfDataContainer getInstance() {
        return instance;
    }

    /**
     * MeetingCore.init passes (lib dir, client config xml, data dir, ""); the data dir holds the
     * stored parameters, which also become the cache.
     */
    public void init(String libDir, String clientConfig, String dataDir, String reserved) {
        ConfConfig.getInstance().setDataDir(dataDir);
        synchronized (this) {
            loginParam = ConfConfig.getInstance().ReadLoginParam();
            networkParam = ConfConfig.getInstance().ReadNetworkParam();
        }
    }

    public synchronized LoginParam getLoginInfoFromCache() {
        return ConfConfig.copy(loginParam);
    }

    public synchronized void setLoginInfoToCache(LoginParam param) {
        if (param != null) {
            loginParam = ConfConfig.copy(param);
        }
    }

    public synchronized NetworkParam getLoginNetworkParamFromCache() {
        return ConfConfig.copy(networkParam);
    }

    public synchronized void setLoginNetworkParamToCache(NetworkParam param) {
        if (param != null) {
            networkParam = ConfConfig.copy(param);
        }
    }

    public void saveLoginParamFromCache() {
        LoginParam login;
        NetworkParam network;
        synchronized (this) {
            login = loginParam;
            network = networkParam;
        }
        ConfConfig.getInstance().WriteLoginParam(login);
        ConfConfig.getInstance().WriteNetworkParam(network);
    }

    /**
     * The room with this id as the server lists it, or an empty room info carrying the id.
     */
    public void setCurrentRoomInfoByRoomID(long roomId) {
        MeetingEngine.Room room = MeetingEngine.findRoom(roomId);
        setCurrentRoom(room != null ? room.info : newRoomInfo(roomId));
    }

    public synchronized RoomInfo getCurrentRoomInfo() {
        return currentRoomInfo;
    }

    synchronized void setCurrentRoom(RoomInfo roomInfo) {
        currentRoomInfo = roomInfo;
    }

    /**
     * 退出会议室: 本地用户离开房间
     */
    public void exitMeetingRoom() {
        MeetingEngine.leaveRoom();
    }

    public synchronized void ApplyVideoParam(VideoParam param) {
        videoParam = param;
    }

    public synchronized void ApplyAudioParam(AudioParam param) {
        audioParam = param;
    }

    private static RoomInfo newRoomInfo(long roomId) {
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.dwRoomID = roomId;
        roomInfo.strRoomNodeID = String.valueOf(roomId);
        roomInfo.strRoomName = "";
        return roomInfo;
    }
}
