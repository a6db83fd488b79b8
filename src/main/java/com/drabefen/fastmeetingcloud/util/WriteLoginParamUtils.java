/*
 * Updates LoginParam fields in two places: the persisted copy read and written through ConfConfig,
 * and the cached copy held by ConfDataContainer. The two save methods read the persisted copy,
 * change the room and main-speaker fields, and write it back. setNormalExitToCacheAndLocal changes
 * the cache and then saves from it, while the server setters change only the cache.
 * shouldLocalUserRequestMainSpeaker combines two flags from the persisted copy.
 */
package com.drabefen.fastmeetingcloud.util;

import android.support.annotation.NonNull;

import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

/**
 * 本地缓存登录设置
 * 
 */
public class WriteLoginParamUtils {

    private static final String TAG = "WriteLoginParamUtils";

    public static void saveMeetingParam(RoomUserInfo roomUserInfo, RoomInfo roomInfo) {
        LoginParam loginParam = ConfConfig.getInstance().ReadLoginParam();

        // With a null roomInfo the previous room id and name stay, and the param is still written
        // back.
        if (roomInfo != null) {
            loginParam.dwLoginRoomID = roomInfo.dwRoomID;
            loginParam.strLastLoginRoomName = roomInfo.strRoomName;
        }

        if (roomUserInfo != null) {
            // Only bDataState 2 stores true; any other value stores false.
            loginParam.bMainSpeakerWhenException = roomUserInfo.bDataState == 2;
        }

        writeParam(loginParam);
    }

    public static void saveMeetingAndLocalUserInfo(@NonNull BaseUser localUser, long dwLoginRoomID
            , String strLastLoginRoomName) {
        LoginParam loginParam = ConfConfig.getInstance().ReadLoginParam();

        loginParam.dwLoginRoomID = dwLoginRoomID;
        loginParam.strLastLoginRoomName = strLastLoginRoomName;

        loginParam.bMainSpeakerWhenException = localUser.isMainSpeakerDone();

        writeParam(loginParam);
    }

    /**
     * 本地用户是否应申请主讲
     *
     * @return
     * 上次正常退出且当时为主讲人时返回true
     */
    public static boolean shouldLocalUserRequestMainSpeaker() {
        LoginParam loginParam = ConfConfig.getInstance().ReadLoginParam();
        // True only when both flags are true; a normal exit while not main speaker gives false.
        return loginParam.bExitNormalOnMeetingRoom && loginParam.bMainSpeakerWhenException;
    }

    /**
     * @param isNormal 正常退出
     *                 内存、本地持久化
     */
    public static void setNormalExitToCacheAndLocal(boolean isNormal) {
        LogUtil.i(TAG, "isNormalExit() isNormal=" + isNormal);

        // The cached copy is preferred; the persisted one is read only when the cache holds none.
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        if (loginParam == null) {
            loginParam = ConfConfig.getInstance().ReadLoginParam();
        }

        if (loginParam != null) {
            loginParam.bExitNormalOnMeetingRoom = isNormal;
            ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);

            // The cache is updated first so that this save, which takes no argument, has the new
            // flag available.
            ConfDataContainer.getInstance().saveLoginParamFromCache();
        }
    }

    public static void setServerPort(long dwServerPort) {
        NetworkParam networkParam = ConfDataContainer.getInstance().getLoginNetworkParamFromCache();
        // Only the cached network param changes here; nothing is written through ConfConfig.
        networkParam.dwServerPort = dwServerPort;
        ConfDataContainer.getInstance().setLoginNetworkParamToCache(networkParam);
    }

    public static void setServerAddress(String serverAddress) {
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();

        // The flag is set together with the address, in the cache only.
        loginParam.bSetServerAddr = true;
        loginParam.strLastServerAddr = serverAddress;

        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
    }

    private static void writeParam(LoginParam loginParam){
        ConfConfig.getInstance().WriteLoginParam(loginParam);
    }
}
