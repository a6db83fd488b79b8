/*
 * Answers permission questions for the local room user from the numeric rights fields of
 * UserManager's local user, plus two static checks on any user's video channels. Each instance
 * method reads the local user again on every call, so the answer follows the current state. Right
 * codes 1 and 3 and data states 1 and 2 are compared as plain numbers.
 */
package com.drabefen.manager.meeting;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.VideoChannel;
import com.drabefen.nativeapi.interfaces.UserManager;

public class PermissionManager {

    private static PermissionManager instance;

    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }


    /**
     * 客户端权限 申请成为主讲人权限
     *
     * @return true 如果有这个权限
     */
    public boolean requestMainSpeakerPermission() {
        RoomUserInfo localUserInfo = UserManager.GetInstance().GetLocalUser();
        // 会议准入者拥有主讲人权限
        return !((localUserInfo.bUserRight == 1) || (localUserInfo.bDataState == 1));
    }

    /**
     * 客户端权限 申请成为发言者权限
     *
     * @return true 如果有这个权限
     */
    public boolean requestSpeakPermission() {
        RoomUserInfo localUserInfo = UserManager.GetInstance().GetLocalUser();
        // 会议准入者拥有音频权限(申请控麦者权限)
        return !((localUserInfo.bUserRight == 1) || (localUserInfo.audioChannel.bState == 1));
    }

    /**
     * 客户端权限 操作自己的媒体权限，编辑讨论权限, 邀请成为发言者权限、邀请成为主讲人权限
     *
     * @return true 如果有这个权限
     */
    public boolean operateMediaPermission() {
        RoomUserInfo localUserInfo = UserManager.GetInstance().GetLocalUser();
        // 拥有管理员权限或者主讲人权限
        return ((localUserInfo.bUserRight == 3) || (localUserInfo.bDataState == 2));
    }

    /**
     * 客户端权限 共享文件权限，群发消息权限
     *
     * @return true 如果有这个权限
     */
    public boolean fileSharePermission() {
        RoomUserInfo localUserInfo = UserManager.GetInstance().GetLocalUser();
        return localUserInfo.bDataState == 2;
    }

    /**
     * 客户端权限 主持人将用户移除会议
     *
     * @return true 如果有这个权限
     */
    public boolean removeAttenderPermission() {
        RoomUserInfo localUserInfo = UserManager.GetInstance().GetLocalUser();
        return  localUserInfo.bUserRight == 3;
    }

    /**
     * 客户端权限 聊天权限
     *
     * @return true 如果有这个权限
     */
    @SuppressWarnings("SameReturnValue")
    public boolean chatPermission() {
        // Fixed result: no user has chat permission.
        return false;
    }

    /**
     * 用户是否有上行视频 并且至少有一路广播的 判定为有视频图像输出用户
     *
     * @return 是否有视频输出
     */
    public static boolean hasVideoBroadCast(RoomUserInfo userInfo) {
        boolean hasVideoBroadCast = false;
        long channelCount = userInfo.vclmgr.getChannelCount();
        // With a channel count of 0 the result is false. Otherwise the loop skips null channels
        // and stops at the first channel whose bState is 2.
        if (channelCount != 0) {
            for (byte i = 0; i < userInfo.vclmgr.getChannelCount(); i++) {
                VideoChannel videoChannel = userInfo.vclmgr.getChannel(i);
                if (videoChannel != null) {
                    if (videoChannel.bState == 2) {
                        hasVideoBroadCast = true;
                        break;
                    }
                }
            }
        }
        return hasVideoBroadCast;
    }

    /**
     * 用户是否有上行视频 有摄像头的一律判定为有视频图像输出用户
     *
     * @return 是否有视频输出
     */
    public static boolean hasCamera(RoomUserInfo userInfo) {
        boolean hasCamera = false;
        long channelCount = userInfo.vclmgr.getChannelCount();
        // Any channel counts, whatever its state, so one idle channel already gives true.
        if (channelCount > 0) {
            hasCamera = true;
        }
        return hasCamera;
    }
}
