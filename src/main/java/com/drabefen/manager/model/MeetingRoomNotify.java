/*
 * Receives the native room callbacks and turns raw ids and states into calls on the model
 * singletons. The constructor creates one MeetingRoomConfState session, hands it to the meeting,
 * user, audio, video, chat and camera singletons, and then registers itself with that session.
 * Session and room-close events go to MeetingModel; user arrivals and state changes go to
 * UserModel and VideoModel, with ShareScreenModel kept in step with the main speaker. Layout
 * changes go to MeetingModel and VideoModel, chat goes to ChatModel, and documents go to
 * DocManager. releaseObj drops the model singletons so the next meeting starts from fresh ones.
 */
package com.drabefen.manager.model;

import android.content.Context;

import com.drabefen.manager.crash.CrashLogUtil;
import com.drabefen.manager.meeting.share.DocManager;
import com.drabefen.manager.meeting.share.ShareScreenModel;
import com.drabefen.manager.meeting.share.WhiteBoardModel;
import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.manager.util.EnumUtils;
import com.drabefen.manager.util.LogUtil;
import com.drabefen.nativeapi.adaptor.RECORD_VIDEOITEMPOS;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.WFILELISTITEM;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfStateNotify;
import com.drabefen.nativeapi.interfaces.UserManager;

/**
 * 会议房间的回调处理：创建房间会话，把会话交给各个model，
 * 并把房间回调转交给MeetingModel、UserModel、VideoModel、ChatModel、DocManager和ShareScreenModel。
 * 回调都在主线程上到达。
 */
public class MeetingRoomNotify implements MeetingRoomConfStateNotify {

    private static final String TAG = "MeetingRoomNotify";

    /**
     * 视频通道广播状态
     */
    private static final byte VIDEO_STATE_DONE = 2;

    private Context mContext;

    /**
     * The session shared with all the models; releaseObj sets it to null.
     */
    private MeetingRoomConfState meetingRoomConfState;

    public MeetingRoomNotify(Context context) {
        mContext = context;
        meetingRoomConfState = new MeetingRoomConfState();
        MeetingModel.getInstance().setMeetingRoomConfState(meetingRoomConfState);
        UserModel.getInstance().setMeetingRoomConfState(meetingRoomConfState);
        AudioModel.getInstance().setMeetingRoomConfState(meetingRoomConfState);
        VideoModel.getInstance().setMeetingRoomConfState(meetingRoomConfState);
        ChatModel.getInstance().setMeetingRoomConfState(meetingRoomConfState);
        CameraDeviceController.getInstance().setMeetingRoomConfState(meetingRoomConfState);
        // Registered last, so every model already holds the session by the time callbacks can be
        // driven through it.
        meetingRoomConfState.initAction(this);
    }

    // ----------------------------------- 会话状态 -----------------------------------//

    @Override
    public void OnSessionStateChanged(int nNewState, long nOldState) {
        LogUtil.i(TAG, "OnSessionStateChanged newState = " + nNewState + ", oldState = " + nOldState);
        // Maps the raw number onto SessionState; a value with no matching constant yields null,
        // and the event is dropped rather than forwarded.
        MeetingModel.SessionState state = EnumUtils.enumValueOf(MeetingModel.SessionState.class, nNewState);
        if (state == null) {
            return;
        }
        MeetingModel.getInstance().notifySessionStateChanged(state, nOldState);
    }

    @Override
    public void OnRoomClosed(int nReason) {
        LogUtil.i(TAG, "OnRoomClosed reason = " + nReason);
        MeetingModel.getInstance().notifyRoomClosed(nReason);
    }

    @Override
    public void OnUserKicked(long dwKickerID) {
        LogUtil.i(TAG, "OnUserKicked kicker = " + dwKickerID);
        MeetingModel.getInstance().notifyUserKicked(dwKickerID);
    }

    @Override
    public void OnEnterRoomComplete() {
        LogUtil.i(TAG, "OnEnterRoomComplete");
        // getLocalUser has a side effect: when the local user is not yet in UserModel, it builds
        // one from UserManager and caches it, so this check also seeds the user map.
        BaseUser localUser = UserModel.getInstance().getLocalUser();
        // The null check only decides whether anything is saved; the saved data comes from
        // UserManager's RoomUserInfo, not from the BaseUser above.
        if (localUser != null) {
            // 记录入会信息，崩溃上报时使用
            CrashLogUtil.saveUserInfo(mContext, UserManager.GetInstance().GetLocalUser());
        }
        // Sent after the local user has been cached, so listeners reacting to completion can
        // already read it.
        MeetingModel.getInstance().notifyInitMeetingCompleted();
    }

    // ----------------------------------- 用户 -----------------------------------//

    @Override
    public void OnUserList(RoomUserInfo[] lsUser) {
        LogUtil.i(TAG, "OnUserList size = " + (lsUser == null ? 0 : lsUser.length));
        // Replaces the whole user list, and a null array clears it; videos are added only for a
        // non-null array, and existing video entries are not cleared here.
        UserModel.getInstance().setUserList(lsUser);
        if (lsUser != null) {
            VideoModel.getInstance().addVideoByUsers(lsUser);
        }
    }

    @Override
    public void OnUserEnter(RoomUserInfo user) {
        if (user == null) {
            return;
        }
        LogUtil.i(TAG, "OnUserEnter user = " + user.dwUserID);
        UserModel.getInstance().addUser(user);
        VideoModel.getInstance().addVideoByUser(user);
    }

    @Override
    public void OnUserLeave(long dwUserID) {
        LogUtil.i(TAG, "OnUserLeave user = " + dwUserID);
        // Videos go before the user record; the share check then runs on the updated list, so if
        // the leaver was the only main speaker, a running screen share is stopped.
        VideoModel.getInstance().removeVideoByUser(dwUserID);
        UserModel.getInstance().removeUser(dwUserID);
        stopShareScreenWithoutMainSpeaker();
    }

    @Override
    public void OnUserAudioState(long dwUserID, byte bChannelID, byte bState) {
        // Callbacks for ids not in UserModel are ignored; bChannelID and bState are not read here.
        BaseUser user = UserModel.getInstance().getUserById(dwUserID);
        if (user == null) {
            return;
        }
        UserModel.getInstance().notifyUserAudioChanged(user);
    }

    @Override
    public void OnUserVideoState(long dwUserID, byte bMediaID, byte bState) {
        BaseUser user = UserModel.getInstance().getUserById(dwUserID);
        if (user == null) {
            return;
        }
        VideoModel videoModel = VideoModel.getInstance();
        // Checked first so the video list never gains a duplicate entry and removal happens only
        // for entries that exist.
        boolean hasVideo = hasVideo(dwUserID, bMediaID);
        // Example: bState 2 for a user and media pair not yet listed adds it; any other state
        // removes the pair if it is listed and does nothing otherwise.
        if (bState == VIDEO_STATE_DONE) {
            if (!hasVideo) {
                videoModel.addVideoById(dwUserID, bMediaID);
            }
        } else if (hasVideo) {
            videoModel.removeVideoById(dwUserID, bMediaID);
        }
        // Sent on every state report for a known user, even when the video list did not change.
        UserModel.getInstance().notifyUserVideoChanged(user);
    }

    @Override
    public void OnUserDataState(long dwUserID, byte bState) {
        BaseUser user = UserModel.getInstance().getUserById(dwUserID);
        if (user == null) {
            return;
        }
        // Listeners hear of the speaker change before the share state is updated and checked.
        UserModel.getInstance().notifyUserMainSpeakerChanged(user);
        // 新主讲人正在共享屏幕时显示其共享
        ShareScreenModel.getInstance().updateVncState(user);
        // Covers the case where this update removed the last main speaker while a share was
        // running.
        stopShareScreenWithoutMainSpeaker();
    }

    @Override
    public void OnUserVncState(long dwUserID, byte bState) {
        BaseUser user = UserModel.getInstance().getUserById(dwUserID);
        if (user == null) {
            return;
        }
        // The VNC state is pushed to ShareScreenModel before the generic user-changed notice goes
        // out.
        ShareScreenModel.getInstance().updateVncState(user);
        UserModel.getInstance().notifyUserChanged(user);
    }

    @Override
    public void OnUserWBMarkState(long dwUserID, byte bState) {
        BaseUser user = UserModel.getInstance().getUserById(dwUserID);
        if (user == null) {
            return;
        }
        UserModel.getInstance().notifyUserWBMarkChanged(user);
    }

    // ----------------------------------- 布局 -----------------------------------//

    @Override
    public void OnRoomWndState(RoomWndState state, boolean bNewProtocol) {
        if (state == null) {
            return;
        }
        // The layout type is updated first, then the video positions from the split area's data
        // blocks; state.splitArea must be non-null here.
        MeetingModel.getInstance().updateLayoutType(state, bNewProtocol);
        VideoModel.getInstance().updateVideoPosition(state.splitArea.dataBlockList);
    }

    // ----------------------------------- 聊天 -----------------------------------//

    @Override
    public void OnChatMsg(long nSrcUserID, long nDstUserID, long nTime, byte[] data) {
        ChatModel.getInstance().onChatMsg(nSrcUserID, nDstUserID, nTime, data);
    }

    @Override
    public void OnRoomEnableChat(boolean bEnable) {
        // The room info is updated before ChatModel is told, so anything read from the room info
        // during that call sees the new flag, stored as byte 1 or 0; the two handlers below follow
        // the same order.
        ConfDataContainer.getInstance().getCurrentRoomInfo().bEnableChat = (byte) (bEnable ? 1 : 0);
        ChatModel.getInstance().onRoomEnableChat(bEnable);
    }

    @Override
    public void OnRoomEnablePubChat(boolean bEnable) {
        ConfDataContainer.getInstance().getCurrentRoomInfo().bEnablePubChat = (byte) (bEnable ? 1 : 0);
        ChatModel.getInstance().onRoomEnablePubChat(bEnable);
    }

    @Override
    public void OnRoomEnableP2PChat(boolean bEnable) {
        ConfDataContainer.getInstance().getCurrentRoomInfo().bEnableP2PChat = (byte) (bEnable ? 1 : 0);
        ChatModel.getInstance().onRoomEnableP2PChat(bEnable);
    }

    @Override
    public void OnUserEnableChat(long dwUserID, boolean bEnable) {
        ChatModel.getInstance().onUserEnableChat(dwUserID, bEnable);
    }

    // ----------------------------------- 文档 -----------------------------------//

    @Override
    public void OnDocList(WFILELISTITEM[] lsItem) {
        // Document callbacks go straight to DocManager's static methods with no null checks here.
        DocManager.addAll(lsItem);
    }

    @Override
    public void OnDocAdd(WFILELISTITEM item) {
        DocManager.add(item);
    }

    @Override
    public void OnDocDel(String guidFile) {
        DocManager.del(guidFile);
    }

    @Override
    public void OnDocRename(String guidFile, String wszFileDisplayName, long wFileType) {
        DocManager.rename(guidFile, wszFileDisplayName, wFileType);
    }

    @Override
    public void OnDocMove(String guidFile, String guidParent, long wFileType) {
        DocManager.moveDir(guidFile, guidParent, wFileType);
    }

    // ----------------------------------- 其它 -----------------------------------//

    /**
     * 视频列表中是否已有该用户的该路视频
     */
    private boolean hasVideo(long userId, byte mediaId) {
        // A linear scan over VideoModel's item positions that skips null slots; a match needs both
        // ids, so user 7 listed with media 0 does not match a query for media 1.
        for (RECORD_VIDEOITEMPOS pos : VideoModel.getInstance().getVideoItemPos()) {
            if (pos != null && pos.dwUserID == userId && pos.bMediaID == mediaId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 屏幕共享依附于主讲人，没有主讲人时停止正在显示的屏幕共享
     */
    private void stopShareScreenWithoutMainSpeaker() {
        ShareScreenModel shareScreenModel = ShareScreenModel.getInstance();
        // Only stops a share that is already running, and the main-speaker check reads UserModel,
        // so callers must update the user list first.
        if (shareScreenModel.isStartShareScreen() && !UserModel.getInstance().haveMainSpeaker()) {
            shareScreenModel.stopShareScreen();
        }
    }

    /**
     * 释放会议相关的model，下次进入会议时重新创建
     */
    public void releaseObj() {
        // The next getInstance on UserModel, for one, returns an empty instance with no session
        // until a new MeetingRoomNotify hands one over.
        MeetingModel.releaseObj();
        UserModel.releaseObj();
        AudioModel.releaseObj();
        VideoModel.releaseObj();
        ChatModel.releaseObj();
        WhiteBoardModel.releaseObj();
        ShareScreenModel.releaseObj();
        meetingRoomConfState = null;
        mContext = null;
    }
}
