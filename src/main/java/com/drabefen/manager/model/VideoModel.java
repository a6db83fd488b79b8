/*
 * Keeps the ordered list of video tiles, one VideoInfo per user and media channel, and tells
 * observers each time tiles are added, removed, reordered or switched to full screen. Tiles come
 * from room user info, are reordered to match a room window-state layout or moved to the first
 * slot locally, and are removed by user or channel. Every change goes through notifyVideoMessage,
 * which first renumbers bPosition from list order. The broadcast methods send video states or the
 * current room window state through MeetingRoomConfState, which must be set beforehand.
 */
package com.drabefen.manager.model;

import android.util.Log;

import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.manager.util.LogUtil;
import com.drabefen.nativeapi.adaptor.RECORD_VIDEOITEMPOS;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;

/**
 * 视频有关数据的管理类
 */

public class VideoModel extends Observable {

    private static final String TAG = "VideoModel";
    /**
     * Created lazily without locking; releaseObj drops it so the next getInstance builds an empty
     * model.
     */
    private static VideoModel instance;
    /**
     * Captured once when the instance is built; addVideoById also calls UserModel.getInstance()
     * directly.
     */
    private UserModel userModel = UserModel.getInstance();
    /**
     * Only stops observer notifications; the tile list keeps changing while this is true.
     */
    private boolean videoDisable;
    /**
     * List order is display order: after each notification a tile's bPosition equals its index.
     */
    private List<VideoInfo> videoInfos = Collections.synchronizedList(new ArrayList<VideoInfo>());
    /**
     * Must be set before any broadcast or WndState call, or those calls fail on a null reference.
     */
    private MeetingRoomConfState meetingRoomConfState;
    // 用于记录当前全屏状态
    private boolean preFullScreen = false;

    public static VideoModel getInstance() {
        if (null == instance) {
            instance = new VideoModel();
        }
        return instance;
    }

    public void setMeetingRoomConfState(MeetingRoomConfState meetingRoomConfState) {
        this.meetingRoomConfState = meetingRoomConfState;
    }

    /**
     * 创建VideoInfo
     *
     * @param user
     * @param mediaId
     * @param isLocal 是否为本地用户
     */
    private VideoInfo createVideoInfo(BaseUser user, byte mediaId, boolean isLocal) {
        // Position 0 is only a placeholder; verifyPosition assigns the real index during the next
        // notification.
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.isLocalUser = isLocal;
        videoInfo.setUser(user);
        videoInfo.isFullScreen = false;
        videoInfo.bMediaID = mediaId;
        videoInfo.bPosition = 0;
        videoInfo.userId = user.getUserID();
        return videoInfo;
    }

    /**
     * 根据用户id和用户的MediaId添加VideoInfo
     *
     * @param uid
     * @param mediaId
     */
    void addVideoById(long uid, byte mediaId) {
        // The user must be known to UserModel; a null result would fail at isLocalUser.
        BaseUser user = UserModel.getInstance().getUserById(uid);
        VideoInfo videoInfo;
        if (user.isLocalUser()) {
            videoInfo = createVideoInfo(user, mediaId, true);
        } else {
            videoInfo = createVideoInfo(user, mediaId, false);
        }
        // Appended at the end with no duplicate check, so adding the same uid and mediaId twice
        // yields two tiles.
        videoInfos.add(videoInfo);

        // Observers first see the new tile at the end; a local tile may then be moved to slot 0,
        // which sends a second VIDEO_CHANGE_POS notification.
        notifyVideoMessage(VideoNotifyType.VIDEO_ADD, videoInfo, videoInfos);
        if (user.isLocalUser()) {
            // Reduces to: there is no main speaker, or the main speaker is the local user.
            if (!userModel.haveMainSpeaker() || (userModel.haveMainSpeaker() && userModel.getMainSpeakerUser().isLocalUser())) {
                // 如果是本地视频并且没有主讲人或者本地用户是主讲人
                broadcastVideoToFirst(videoInfo);
            }
        }
    }

    /**
     * 根据用户添加VideoInfo
     *
     * @param userInfo
     */
    void addVideoByUser(RoomUserInfo userInfo) {
        // The channel index doubles as the media id; only channels whose state equals 2 get a
        // tile.
        long totalChannels = userInfo.vclmgr.getChannelCount();
        for (int i = 0; i < totalChannels; i++) {
            if (userInfo.vclmgr.getChannelState(i) == 2) {
                addVideoById(userInfo.dwUserID, ((byte) i));
            }
        }
    }

    /**
     * 创建视频框
     *
     * @param roomUserInfos
     */
    void addVideoByUsers(RoomUserInfo[] roomUserInfos) {
        // Each user is handled in array order, so tiles are appended in that order.
        for (RoomUserInfo roomUserInfo : roomUserInfos) {
            addVideoByUser(roomUserInfo);
        }
    }

    /**
     * 通过房间阅览状态信息信息更新本地视频位置
     *
     * @param dataBlocks
     */
    public void updateVideoPosition(RoomWndState.DataBlock[] dataBlocks) {
        // For each slot i, a tile that does not match block i on user id and media id is searched
        // for by those keys and moved to i. Example: list [A,B,C] with blocks [C,A,B]: at i=0, C
        // is found at j=2 and moved, giving [C,A,B]; the remaining slots match and one
        // notification is sent. Blocks with no matching tile leave their slot as is, and blocks
        // past the list size are ignored.
        boolean isUpdatePosition = false;
        if (dataBlocks == null) {
            return;
        }
        for (int i = 0; i < videoInfos.size(); i++) {
            // 当videoInfos的数量大于房间阅览状态中dataBlocks的数量是，我们认为这时候的videoInfos并不是这个房间的，所以不去更新
            if (dataBlocks.length < videoInfos.size()) {
                return;
            }
            RoomWndState.DataBlock dataBlock = dataBlocks[i];
            if (videoInfos.size() > 0) {
                if (!(videoInfos.get(i).userId == dataBlock.dataID && videoInfos.get(i).bMediaID == dataBlock.userData)) {
                    for (int j = 0; j < videoInfos.size(); j++) {
                        // 通过用户id和mediaid在videoInfos中找到对应的videoInfo
                        VideoInfo videoInfo = videoInfos.get(j);
                        if (videoInfo.userId == dataBlock.dataID && videoInfo.bMediaID == dataBlock.userData) {
                            videoInfos.add(i, videoInfos.remove(j));
                            isUpdatePosition = true;
                            LogUtil.d(TAG, j + "--------->" + i);
                        }
                    }
                }
            }
        }
        // All moves are reported together in one VIDEO_CHANGE_POS notification.
        if (isUpdatePosition) {
            notifyVideoMessage(VideoNotifyType.VIDEO_CHANGE_POS, null, videoInfos);
        }
    }

    /**
     * 根据用户id和用户的MediaId移除VideoInfo
     *
     * @param uId
     * @param mediaId
     */
    void removeVideoById(long uId, byte mediaId) {
        // Only the first match is removed; breaking right after the remove keeps the for-each from
        // going on over a list it just changed.
        VideoInfo rmVideoInfo = null;

        for (VideoInfo videoInfo1 : videoInfos) {
            if (videoInfo1.userId == uId && videoInfo1.bMediaID == mediaId) {
                rmVideoInfo = videoInfo1;
                videoInfos.remove(rmVideoInfo);
                notifyVideoMessage(VideoNotifyType.VIDEO_REMOVE, rmVideoInfo, videoInfos);
                break;
            }
        }
    }

    /**
     * 移除VideoInfo
     */
    private void removeVideoByVideoInfo(VideoInfo videoInfo) {
        // Matches by equals; it sends one VIDEO_REMOVE notification and then stops iterating.
        for (VideoInfo videoInfo1 : videoInfos) {
            if (videoInfo1.equals(videoInfo)) {
                videoInfos.remove(videoInfo);
                notifyVideoMessage(VideoNotifyType.VIDEO_REMOVE, videoInfo1, videoInfos);
                break;
            }
        }
    }

    /**
     * 根据userId移除所有的VideoInfo
     *
     * @param userId
     */
    void removeVideoByUser(long userId) {
        // Matches are collected first, because removing while iterating videoInfos would throw
        // ConcurrentModificationException; each removal then sends its own VIDEO_REMOVE.
        ArrayList<VideoInfo> removeVideoInfos = new ArrayList<VideoInfo>();
        for (VideoInfo videoInfo : videoInfos) {
            if (videoInfo.userId == userId) {
                removeVideoInfos.add(videoInfo);
            }
        }
        for (VideoInfo videoInfo : removeVideoInfos) {
            removeVideoByVideoInfo(videoInfo);
        }
    }

    /**
     * 将指定视频设置为全屏
     *
     * @param userId
     * @param mediaId
     */
    boolean setVideoInfoFullScreen(long userId, long mediaId) {
        // Clearing the previous full-screen tile first keeps at most one tile flagged; it is
        // cleared even if no tile matches and false is returned. The byte media id widens with its
        // sign, so a stored -1 matches mediaId -1, not 255.
        cancelFullScreen();
        for (VideoInfo videoInfo : videoInfos) {
            if (videoInfo.userId == userId &&
                    videoInfo.bMediaID == mediaId) {
                videoInfo.isFullScreen = true;
                notifyVideoMessage(VideoNotifyType.VIDEO_FULL_SCREEN, videoInfo, videoInfos);
                preFullScreen = true;
                return true;
            }
        }
        return false;
    }

    /**
     * 取消当前全屏视频的全屏
     */
    void cancelFullScreen() {
        // Clears only the first flagged tile and sends a VIDEO_FULL_SCREEN notification for it, so
        // observers read the tile's flag to tell set from cleared.
        for (VideoInfo videoInfo : videoInfos) {
            if (videoInfo.isFullScreen) {
                videoInfo.isFullScreen = false;
                preFullScreen = false;
                notifyVideoMessage(VideoNotifyType.VIDEO_FULL_SCREEN, videoInfo, videoInfos);
                break;
            }
        }
    }

    /**
     * 判断是否有视频全屏
     *
     * @return 为true时表示有视频全屏，否则无视频全屏
     */
    public boolean hasVideoFullScreen() {
        boolean isVideoFull = false;
        for (VideoInfo videoInfo : videoInfos) {
            if (videoInfo.isFullScreen) {
                isVideoFull = true;
                break;
            }
        }
        return isVideoFull;
    }


    /**
     * 判断本地视频是否是全屏的
     *
     * @return 为null时表示本地视频未全屏
     */
    public VideoInfo isLocalVideoFullScreen() {
        // Null also covers the case where a remote tile is full screen.
        for (VideoInfo videoInfo : videoInfos) {
            if (videoInfo.isFullScreen && videoInfo.isLocalUser) {
                return videoInfo;
            }
        }
        return null;
    }

    /**
     * 广播指定的视频至全员
     *
     * @param videoInfo
     */
    public void broadcastVideoByVideoInfo(VideoInfo videoInfo) {
        // Sends state 2, the same code switchVideoState sends when the channel is not yet done.
        meetingRoomConfState.UserVideoState(videoInfo.userId, videoInfo.bMediaID,
                (byte) 2);
    }

    /**
     * 取消广播指定用户的视频至全员 --里面修改了会议的状态
     *
     * @param videoInfo
     */
    public void cancelBroadcastVideoByVideoInfo(VideoInfo videoInfo) {
        // Sends state 0, the code switchVideoState sends when the channel is already done.
        meetingRoomConfState.UserVideoState(videoInfo.userId, videoInfo.bMediaID,
                (byte) 0);
    }

    /**
     * 切换指定用户第一路视频的广播状态
     *
     * @param user
     */
    public void broadcastVideoByUser(BaseUser user) {
        // Uses the bID of channel 0 as the media id, not the literal 0.
        byte mediaID = user.getVideoManager().getChannel((byte) 0).bID;
        switchVideoState(user, mediaID);
    }

    /**
     * 切换指定视频的广播状态：未广播时广播至全员，已广播时取消广播
     *
     * @param user
     * @param mediaID
     */
    public void switchVideoState(BaseUser user, byte mediaID) {
        // isVideoChannelDone picks the direction: not done sends 2, done sends 0.
        if (!user.isVideoChannelDone(mediaID)) {
            meetingRoomConfState.UserVideoState(user.getUserID(), mediaID, (byte) 2);
        } else {
            meetingRoomConfState.UserVideoState(user.getUserID(), mediaID, (byte) 0);
        }
    }

    /**
     * 广播指定的视频到第一个视频框 <br>
     * 实现控制器命令操作
     *
     * @param videoInfo
     */
    public void broadcastVideoToFirst(VideoInfo videoInfo) {
        // Moves the tile to slot 0 and shifts the tiles before it right, e.g. [A,B,C] with C gives
        // [C,A,B]; a tile not in the list leaves everything unchanged. The window state is sent
        // only when the local user's isMainSpeakerDone() is true; otherwise the reorder stays
        // local.
        int indexOf = videoInfos.indexOf(videoInfo);
        if (indexOf == -1) {
            return;
        }
        VideoInfo video = videoInfos.remove(indexOf);
        videoInfos.add(0, video);
        RoomWndState state = MeetingModel.getInstance().getCurrentRoomWndState();
        notifyVideoMessage(VideoNotifyType.VIDEO_CHANGE_POS, null, videoInfos);
        if (UserModel.getInstance().getLocalUser().isMainSpeakerDone()) {
            meetingRoomConfState.WndState(state, true);
        }
    }

    /**
     * 将指定的视频和第一个视频交换位置广播至全员
     *
     * @param videoInfo
     */
    public void broadcastSwitchWithFirstVideo(VideoInfo videoInfo) {

        int indexOf = videoInfos.indexOf(videoInfo);
        // Index 0 (already first) or -1 (not present) makes no change.
        if (indexOf <= 0) {
            return;
        }
        // 实现两个交换位置
        videoInfos.add(0, videoInfos.remove(indexOf));
        // 获取第二个元素
        VideoInfo video = videoInfos.remove(1);
        // Traced for [A,B,C,D] with C at index 2: moving C to the front gives [C,A,B,D], removing
        // index 1 takes A out to give [C,B,D], and inserting A at 2 gives [C,B,A,D], so only A and
        // C swap places.
        videoInfos.add(indexOf, video);
        RoomWndState state = MeetingModel.getInstance().getCurrentRoomWndState();
        notifyVideoMessage(VideoNotifyType.VIDEO_CHANGE_POS, null, videoInfos);
        if (UserModel.getInstance().getLocalUser().isMainSpeakerDone()) {
            meetingRoomConfState.WndState(state, true);
        }
    }


    /**
     * 广播视频全屏/取消视频全屏至全员
     *
     * @param videoInfo
     * @param isFullScreen
     */
    public void broadcastVideoFullScreen(VideoInfo videoInfo,
                                         boolean isFullScreen) {
        // 如果 preFullScreen 与 isFullScreen相等的话，表示双击或取消操作时，应去直接去返回
        if (preFullScreen == isFullScreen) {
            return;
        }
        // Recorded before the state is sent, so a repeated request with the same flag returns
        // early even if WndState is not called below.
        preFullScreen = isFullScreen;
        // fullDataBlock is changed on the state object MeetingModel returns, so the change stays
        // there even when it is not sent.
        RoomWndState state = MeetingModel.getInstance().getCurrentRoomWndState();
        if (isFullScreen) {
            state.fullDataBlock.dataType = RoomWndState.DataType.DATA_TYPE_VIDEO.ordinal();
            state.fullDataBlock.dataID = videoInfo.userId;
            state.fullDataBlock.userData = videoInfo.bMediaID;
        } else {
            state.fullDataBlock.dataType = RoomWndState.DataType.DATA_TYPE_NONE.ordinal();
            state.fullDataBlock.dataID = 0;
            state.fullDataBlock.userData = 0;
        }

        LogUtil.d(TAG, videoInfo.toString() + "  isFullScreen:   " + isFullScreen);
        // Unlike setVideoInfoFullScreen, this does not clear the flag on other tiles.
        videoInfo.isFullScreen = isFullScreen;
        notifyVideoMessage(VideoNotifyType.VIDEO_FULL_SCREEN, videoInfo, videoInfos);
        if (UserModel.getInstance().getLocalUser().isMainSpeakerDone()) {
            meetingRoomConfState.WndState(state, true);
        }
    }

    /**
     * 清理视频全屏标志
     */
    public void clearVideoFullScreenMark() {
        // Resets the local flag and the state's full-screen block but sends nothing and leaves
        // each tile's isFullScreen flag as it is.
        preFullScreen = false;
        RoomWndState state = MeetingModel.getInstance().getCurrentRoomWndState();
        state.fullDataBlock.dataType = RoomWndState.DataType.DATA_TYPE_NONE.ordinal();
        state.fullDataBlock.dataID = 0;
        state.fullDataBlock.userData = 0;
    }

    /**
     * 是否禁播全员视频
     *
     * @param disabled
     */
    public void setVideoDisable(boolean disabled) {
        this.videoDisable = disabled;
    }

    /**
     * 获取视频列表的位置，只能返回调用时的列表，并不能得到实时更新的视频列表
     */
    public RECORD_VIDEOITEMPOS[] getVideoItemPos() {
        // The array is built at call time, with bPos taken from each tile's list index.
        return castVideoInfosToRECORD(videoInfos);
    }

    /**
     * 获取视频数量，可以获取实时的视频数量
     */
    public int getVideoCount() {
        // Reads the size of the live list at call time.
        if (videoInfos == null) {
            return 0;
        }
        return videoInfos.size();
    }

    /**
     * 获取视频阅览状态信息
     */
    public RoomWndState.DataBlock[] getVideosDataBlock() {
        return videoInfosCastIntoDataBlock(videoInfos);
    }

    /**
     * The list index becomes pos through a byte cast, so index 128 would wrap to -128; every block
     * gets dataType 6.
     */
    private RoomWndState.DataBlock[] videoInfosCastIntoDataBlock(List<VideoInfo> videoInfos) {
        RoomWndState.DataBlock[] dataBlocks = new RoomWndState.DataBlock[videoInfos.size()];
        if (videoInfos.size() > 0) {
            for (int i = 0; i < videoInfos.size(); i++) {
                VideoInfo videoInfo = videoInfos.get(i);
                if (videoInfo != null) {
                    dataBlocks[i] = new RoomWndState.DataBlock();
                    dataBlocks[i].userData = videoInfo.bMediaID;
                    dataBlocks[i].dataID = videoInfo.userId;
                    dataBlocks[i].pos = (byte) i;
                    dataBlocks[i].dataType = 6;
                }
            }
        }

        return dataBlocks;
    }

    /**
     * Same mapping as videoInfosCastIntoDataBlock, and bPos is cast to byte in the same way.
     */
    private RECORD_VIDEOITEMPOS[] castVideoInfosToRECORD(List<VideoInfo> videoInfos) {
        RECORD_VIDEOITEMPOS[] record_videoitempos = new RECORD_VIDEOITEMPOS[videoInfos.size()];
        if (videoInfos.size() > 0) {
            for (int i = 0; i < videoInfos.size(); i++) {
                VideoInfo videoInfo = videoInfos.get(i);
                if (videoInfo != null) {
                    record_videoitempos[i] = new RECORD_VIDEOITEMPOS();
                    record_videoitempos[i].bMediaID = videoInfo.bMediaID;
                    record_videoitempos[i].dwUserID = videoInfo.userId;
                    record_videoitempos[i].bPos = (byte) i;
                }
            }
        }

        return record_videoitempos;
    }

    /**
     * 释放VideoModel
     */
    static void releaseObj() {
        // The list is cleared before the reference is dropped, so anyone still holding the old
        // instance sees no tiles.
        if (instance != null) {
            instance.videoInfos.clear();
            instance = null;
        }
    }

    /**
     * 显示所有的VideoInfo
     */
    private void displayMediaInfo() {
        Log.d(TAG, "----------------------");
        for (VideoInfo videoInfo : videoInfos) {
            Log.d(TAG, "size :" + videoInfos.size()
                    + " userid:" + videoInfo.userId
                    + "  mediaid:" + videoInfo.bMediaID);
        }
    }

    private void notifyVideoMessage(VideoNotifyType type, VideoInfo video, List<VideoInfo> videoInfos) {
        // Positions are renumbered even when the notification below is suppressed.
        verifyPosition();
        VideoObserverMessage message = new VideoObserverMessage();
        message.setMessageType(type);
        // The live list itself is passed, not a copy, so observers see later changes made to it.
        message.setMessage(videoInfos);
        message.setChangedVideoInfo(video);
        // 当videoDisable为false时说明 可以 播放视频 ，且当前的会议方式是非语音讨论才能 通知回调
        if (!MeetingModel.getInstance().isAudioMeeting() && !videoDisable) {
            // Observable delivers notifyObservers only after setChanged has been called.
            setChanged();
            notifyObservers(message);
        }

        // Logs every tile after each change, whether or not observers were notified.
        displayMediaInfo();
    }

    /**
     * 按列表顺序更新所有VideoInfo的位置
     */
    private void verifyPosition() {
        // Gives each tile its current list index as its position.
        for (int i = 0; i < videoInfos.size(); i++) {
            videoInfos.get(i).bPosition = i;
        }
    }

    /**
     * VIDEO_FULL_SCREEN is used both for setting and for clearing full screen.
     */
    public enum VideoNotifyType {
        VIDEO_ADD, VIDEO_REMOVE, VIDEO_CHANGE_POS, VIDEO_FULL_SCREEN
    }

    /**
     * 视频消息通知对象
     */
    public class VideoObserverMessage {

        /**
         * Holds the change kind, the live tile list and the tile involved.
         */
        private VideoNotifyType messageType;
        private List<VideoInfo> message;
        /**
         * Null for VIDEO_CHANGE_POS notifications, which concern the whole list.
         */
        private VideoInfo changedVideoInfo;

        void setChangedVideoInfo(VideoInfo changedVideoInfo) {
            this.changedVideoInfo = changedVideoInfo;
        }

        void setMessageType(VideoNotifyType messageType) {
            this.messageType = messageType;
        }

        void setMessage(List<VideoInfo> message) {
            this.message = message;
        }

        public VideoNotifyType getMessageType() {
            return messageType;
        }

        public List<VideoInfo> getMessage() {
            return message;
        }

        public VideoInfo getChangedVideoInfo() {
            return changedVideoInfo;
        }
    }
}
