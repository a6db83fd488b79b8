/*
 * Wraps an engine RoomUserInfo and answers questions about role, speech, main speaker, video,
 * screen share and whiteboard marks. It does this by comparing the object's byte fields with the
 * private constants below on every call, so nothing is cached and each result follows whatever the
 * engine last wrote. Subclasses supply the video, audio and main-speak permission checks. The
 * shared permission checks combine the role tests with main-speaker state and, for public chat,
 * with the room settings held by the MeetingModel singleton.
 */
package com.drabefen.manager.model.user;

import com.drabefen.manager.model.MeetingModel;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.VideoChannel;
import com.drabefen.nativeapi.adaptor.VideoChannelManager;
import com.drabefen.nativeapi.interfaces.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议用户。状态全部读自引擎的RoomUserInfo对象，引擎修改该对象后这里即时可见。
 * 权限由子类按用户角色决定。
 */
public abstract class BaseUser {

    /**
     * 用户权限: 1 听众, 2 出席, 3 主席
     */
    private static final byte USER_RIGHT_LISTENER = 1;
    private static final byte USER_RIGHT_ATTENDER = 2;
    private static final byte USER_RIGHT_CHAIR = 3;

    /**
     * 状态: 0 无, 1 申请中, 2 完成
     */
    private static final byte STATE_NONE = 0;
    private static final byte STATE_WAIT = 1;
    private static final byte STATE_DONE = 2;

    /**
     * Shared with the engine and read directly by every getter; a null here makes those getters
     * throw NullPointerException.
     */
    protected RoomUserInfo userInfo;

    public BaseUser(RoomUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public abstract boolean checkVideoPermission();

    public abstract boolean checkAudioPermission();

    public abstract boolean checkMainSpeakPermission();

    public long getUserID() {
        return userInfo.dwUserID;
    }

    public String getNickName() {
        return userInfo.strNickName;
    }

    public boolean isLocalUser() {
        // Compares against the engine's current local user ID on each call rather than storing a
        // flag.
        return userInfo.dwUserID == UserManager.GetInstance().GetLocalUserID();
    }

    /**
     * 用户列表的排序优先级，越大越靠前：主讲人 > 发言者 > 按角色(主席 > 出席 > 听众)
     */
    public int getUserPriority() {
        // Starts from the raw right value of 1 to 3, so the bonuses dominate: a speaking listener
        // scores 1+10=11, above a silent chair at 3, and a chair who is both speaking and main
        // speaker scores 3+10+100=113.
        int priority = userInfo.bUserRight;
        if (isSpeechDone()) {
            priority += 10;
        }
        if (isMainSpeakerDone()) {
            priority += 100;
        }
        return priority;
    }

    public VideoChannelManager getVideoManager() {
        return userInfo.vclmgr;
    }

    public List<VideoChannel> getVideoChannelList() {
        List<VideoChannel> list = new ArrayList<>();
        // Indices run from 0 to count-1 as bytes, and null channels are skipped, so the list may
        // be shorter than the count.
        long count = userInfo.vclmgr.getChannelCount();
        for (int i = 0; i < count; i++) {
            VideoChannel channel = userInfo.vclmgr.getChannel((byte) i);
            if (channel != null) {
                list.add(channel);
            }
        }
        return list;
    }

    /**
     * 指定的视频通道是否正在广播
     */
    public boolean isVideoChannelDone(byte mediaId) {
        // Only the done state counts; a channel still being applied for returns false.
        return userInfo.vclmgr.getChannelState(mediaId) == STATE_DONE;
    }

    // ----------------------------------- 角色 -----------------------------------//

    public boolean isListener() {
        return userInfo.bUserRight == USER_RIGHT_LISTENER;
    }

    public boolean isAttender() {
        return userInfo.bUserRight == USER_RIGHT_ATTENDER;
    }

    public boolean isChair() {
        return userInfo.bUserRight == USER_RIGHT_CHAIR;
    }

    // ----------------------------------- 发言 -----------------------------------//

    public boolean isSpeechNone() {
        return userInfo.audioChannel.bState == STATE_NONE;
    }

    public boolean isSpeechWait() {
        return userInfo.audioChannel.bState == STATE_WAIT;
    }

    public boolean isSpeechDone() {
        return userInfo.audioChannel.bState == STATE_DONE;
    }

    // ----------------------------------- 主讲 -----------------------------------//

    public boolean isMainSpeakerNone() {
        return userInfo.bDataState == STATE_NONE;
    }

    public boolean isMainSpeakerWait() {
        return userInfo.bDataState == STATE_WAIT;
    }

    public boolean isMainSpeakerDone() {
        return userInfo.bDataState == STATE_DONE;
    }

    // ----------------------------------- 视频、共享、标注 -----------------------------------//

    /**
     * 至少有一路视频在广播
     */
    public boolean isVideoDone() {
        return userInfo.vclmgr.hasStateDone();
    }

    public boolean isVncNone() {
        return userInfo.bVncState == STATE_NONE;
    }

    public boolean isVncDone() {
        return userInfo.bVncState == STATE_DONE;
    }

    public boolean isWBMarkDone() {
        return userInfo.bWBMarkState == STATE_DONE;
    }

    // ----------------------------------- 权限 -----------------------------------//

    /**
     * 操作其他用户媒体的权限：主席或主讲人
     */
    public boolean checkControlRemotePermission() {
        // Gives the same result as checkHighestPermission for every user.
        return isChair() || isMainSpeakerDone();
    }

    /**
     * 最高权限：主席或主讲人，可直接广播自己的视频
     */
    public boolean checkHighestPermission() {
        return isChair() || isMainSpeakerDone();
    }

    /**
     * 公聊权限：主席始终可以，其他人需房间允许聊天和公聊
     */
    public boolean checkPubChatPermission() {
        // The chair returns before MeetingModel is read; everyone else needs both the chat switch
        // and the public-chat switch turned on.
        if (isChair()) {
            return true;
        }
        MeetingModel meetingModel = MeetingModel.getInstance();
        return meetingModel.chatEnable() && meetingModel.pubChatEnable();
    }
}
