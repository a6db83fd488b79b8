/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): one user in
 * the current room.
 */
package com.drabefen.nativeapi.adaptor;

public class RoomUserInfo {
    public long dwUserID;
    public String strNickName;
    public String strUserName;
    /**
     * 1 听众, 2 出席, 3 主席
     */
    public byte bUserRight;
    /**
     * 主讲状态: 0 无, 1 申请中, 2 主讲
     */
    public byte bDataState;
    /**
     * 屏幕共享状态: 0 无, 2 共享中
     */
    public byte bVncState;
    /**
     * 白板标注状态: 0 无, 2 标注中
     */
    public byte bWBMarkState;
    public AudioChannel audioChannel = new AudioChannel();
    public VideoChannelManager vclmgr = new VideoChannelManager();

    public static class AudioChannel {
        /**
         * 0 无, 1 申请中, 2 发言
         */
        public byte bState;
    }
}
