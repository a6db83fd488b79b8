/*
 * A process-wide singleton that keeps the context it was first created with and the VideoManager
 * currently registered. VideoManager is the contract for following a layout of video positions,
 * opening and closing local and remote videos by user id and media id, and setting local video
 * parameters.
 */
package com.drabefen.manager.meeting;

import android.content.Context;

import com.drabefen.manager.meeting.video.BaseScreen;
import com.drabefen.nativeapi.adaptor.RECORD_VIDEOITEMPOS;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.VideoParam;

import java.util.ArrayList;

/**
 * 会议管理：持有当前的视频管理者
 */
public class HstMeetingManager {

    private static HstMeetingManager instance;

    private Context mContext;

    private VideoManager videoManager;

    private HstMeetingManager(Context context) {
        mContext = context;
    }

    /**
     * Only the first context passed is kept; later calls ignore theirs.
     */
    public static synchronized HstMeetingManager getInstance(Context context) {
        if (instance == null) {
            instance = new HstMeetingManager(context);
        }
        return instance;
    }

    public void setVideoManager(VideoManager videoManager) {
        // Replaces any earlier manager, and passing null clears it.
        this.videoManager = videoManager;
    }

    /**
     * 视频管理接口
     */
    public interface VideoManager {
        ArrayList<BaseScreen> getScreens();

        void followVideos(RECORD_VIDEOITEMPOS[] videos);

        void openLocalVideo();

        void openLocalMainVideo();

        void openRemoteMainVideo(RoomUserInfo user);

        int openUserVideo(long id, int mediaId);

        void closeVideo(long id, int mediaId);

        void closeUserVideo(RoomUserInfo user);

        void closeAllVideo();

        boolean isOpenVideo(long id);

        void setLocalVideoParam(VideoParam videoParam);
    }
}
