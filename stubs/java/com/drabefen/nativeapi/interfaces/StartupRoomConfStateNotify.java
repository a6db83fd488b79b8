/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): callbacks of a
 * room start-up session (StartupRoomConfState).
 */
package com.drabefen.nativeapi.interfaces;

public interface StartupRoomConfStateNotify {
    void OnUserCancel();

    /**
     * 入会进度 0..10
     */
    void OnState(int nState);

    void OnSessionCreateFailed();

    void OnSessionClosed();

    void OnNeedUpdate(boolean bMustUpdate, String strUpgradeVersion, String[] UpgradeInfos);

    /**
     * 0 入会成功, 其它为协议错误码
     */
    void OnActionResult(int nResult);

    /**
     * 房间需要密码: 把密码写入登录参数缓存后调用 StartupMeetingRoomWhenInputRoomPassWord
     */
    void InputRoomPassword(String strPassword);
}
