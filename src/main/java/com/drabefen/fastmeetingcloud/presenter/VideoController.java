/*
 * Keeps an ordered list of video screen views in step with the video model and reports every
 * change to one listener that lays them out. Model updates arrive in update, which stores the
 * model's current video list and dispatches add, remove, reorder or full-screen handling. Index 0
 * of the view list is the big video and the rest form the scroll strip. A separate local preview
 * view shows the local camera until the local user's video enters the model list, and takes it
 * back when that video is removed. The layout mark sets how many views are kept, creating empty
 * views to fill slots; releaseObj undoes the registrations and closes the camera opened by the
 * constructor.
 */
package com.drabefen.fastmeetingcloud.presenter;

import android.content.Context;
import android.util.Log;

import com.drabefen.fastmeetingcloud.util.DeviceUtils;
import com.drabefen.fastmeetingcloud.util.MeetingUtils;
import com.drabefen.fastmeetingcloud.view.VideoScreenView;
import com.drabefen.manager.model.CameraDeviceController;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.model.VideoInfo;
import com.drabefen.manager.model.VideoModel;
import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.manager.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class VideoController implements Observer {
    private final static String TAG = "VideoController";
    /**
     * Replaced on every model update; onVideoAdd and onVideoPositionChange compare against this
     * latest list.
     */
    private List<VideoInfo> videoInfos = new ArrayList<>();
    private VideoInfo localVideoInfo;

    /**
     * Ordered to match the layout: element 0 is the big video and the rest are scroll views; empty
     * views hold no video info.
     */
    private ArrayList<VideoScreenView> videoScreenViews = new ArrayList<>();
    /**
     * Scratch list reused by removeEmptyVideoScreenView, cleared at the start of each call.
     */
    private ArrayList<VideoScreenView> emptyScreenViews = new ArrayList<>();

    private UserModel userModel;
    private VideoModel videoModel;

    private VideoScreenView localVideoScreenView;
    private VideoScreenChangeListener videoChangeListener;

    private Context mContext;
    /**
     * Starts as the four-view layout, matching the four views built in the constructor.
     */
    private LayoutMark layoutMark = LayoutMark.VideoLayoutFour;

    public VideoController(Context context) {
        mContext = context;
        userModel = UserModel.getInstance();
        videoModel = VideoModel.getInstance();
        videoModel.addObserver(this);

        // The camera is opened only when receiving video is not disabled; releaseObj closes it
        // either way.
        if (!MeetingUtils.isReceiveVideoDisable()) {
            CameraDeviceController.getInstance().openCamera(mContext, DeviceUtils.isScreenPort());
        }

        // Keeps user names on the views current when a user's data changes.
        userModel.addUserStateChangedListener(userStateChangedListener);
        for (int i = 0; i < 4; i++) {
            videoScreenViews.add(new VideoScreenView(mContext));
        }
        localVideoScreenView = new VideoScreenView(mContext);
        initLocalVideoScreenView();
    }

    /**
     * Builds the local preview's video info with fixed media id and position values; user fields
     * stay unset when no local user exists yet.
     */
    private void createLocalVideoInfo() {
        localVideoInfo = new VideoInfo();
        localVideoInfo.isLocalUser = true;
        localVideoInfo.bMediaID = 0;
        localVideoInfo.bPosition = -1;
        if (userModel.getLocalUser() != null) {
            localVideoInfo.userId = userModel.getLocalUser().getUserID();
            localVideoInfo.setUser(userModel.getLocalUser());
        }
    }

    private void initLocalVideoScreenView() {
        createLocalVideoInfo();
        localVideoScreenView.attachVideoInfoAndOpenVideo(localVideoInfo);
        localVideoScreenView.setClickable(false);
    }

    @Override
    public void update(Observable o, Object arg) {
        VideoModel.VideoObserverMessage videoObserverMessage = (VideoModel.VideoObserverMessage) arg;
        // The whole list is taken from the message before dispatch, so every handler sees the
        // model's state after the change.
        videoInfos = videoObserverMessage.getMessage();
        VideoInfo changedVideoInfo = videoObserverMessage.getChangedVideoInfo();
        switch (videoObserverMessage.getMessageType()) {

            case VIDEO_ADD:
                onVideoAdd(changedVideoInfo);
                break;
            case VIDEO_REMOVE:
                onVideoRemove(changedVideoInfo);
                break;
            case VIDEO_CHANGE_POS:
                onVideoPositionChange();
                break;
            case VIDEO_FULL_SCREEN:
                onVideoFullScreen(changedVideoInfo);
                break;
        }

        LogUtil.d(TAG, "==========================");
        for (VideoInfo videoInfo : videoInfos) {
            LogUtil.d(TAG, videoInfo.toString());
        }
    }

    private void onVideoAdd(VideoInfo videoInfo) {
        VideoScreenView videoScreenView = null;
        // With at least as many views as videos an existing view is reused; otherwise a new view
        // is appended. Example: 4 views and a model list of 3 reuses; 4 views and 5 videos appends
        // a fifth.
        if (videoScreenViews.size() >= videoInfos.size()) {
            // The view at the video's position is taken first; the first view holding no video
            // replaces it, and if none is empty the positioned view stays.
            videoScreenView = videoScreenViews.get(videoInfo.bPosition);
            if (videoScreenView != null) {
                for (VideoScreenView videoView : videoScreenViews) {
                    if (videoView.getVideoInfo() == null) {
                        videoScreenView = videoView;
                        break;
                    }
                }
            }
        } else {
            videoScreenView = new VideoScreenView(mContext);
            videoScreenViews.add(videoScreenView);
        }


        // The video is attached only to an empty view, so an occupied view found above is passed
        // on unchanged.
        if (videoScreenView != null && videoScreenView.getVideoInfo() == null) {
            videoScreenView.attachVideoInfoAndOpenVideo(videoInfo);
        }

        if (videoChangeListener != null) {
            videoChangeListener.OnVideoScreenAdd(videoScreenView);
            // While another video is full screen the new view is paused and hidden instead of
            // re-laying out the list.
            if (!videoModel.hasVideoFullScreen()) {
                videoChangeListener.OnVideoPositionChange(videoScreenViews);
            } else {
                videoScreenView.pauseVideoAndHide(true);
            }
        }

        // Once the local user's video is in the model list, the standalone preview is closed and
        // localVideoInfo points to the model's entry.
        if (videoInfo.isLocalUser) {
            localVideoScreenView.detachVideoInfoAndCloseVideo();
            CameraDeviceController.getInstance().switchRearAndFrontCamera(true);
            localVideoInfo = videoInfo;
        }

        LogUtil.d(TAG, "videoScreenViews size : " + videoScreenViews.size());
    }

    private void onVideoRemove(VideoInfo videoInfo) {
        for (VideoScreenView videoScreenView : videoScreenViews) {
            // Views are matched by render id; the loop breaks right after removing, so the list is
            // not iterated further once changed.
            if (videoScreenView.getVideoInfo() != null && videoScreenView.getVideoInfo().renderID == videoInfo.renderID) {
                videoScreenView.detachVideoInfoAndCloseVideo();
                videoScreenViews.remove(videoScreenView);
                if (videoChangeListener != null) {
                    videoChangeListener.OnVideoScreenRemove(videoScreenView);
                    if (!videoModel.hasVideoFullScreen()) {
                        videoChangeListener.OnVideoPositionChange(videoScreenViews);
                    }
                }
                break;
            }
        }
        // Tops up to the current layout size. Example: in the four-view layout removing one of 4
        // views leaves 3, so one empty view is added.
        if (videoScreenViews.size() < layoutMark.getValue()) {
            addVideoScreenViews(1);
        }
        // The local preview reopens when the local user's video leaves the list.
        if (videoInfo.isLocalUser) {
            localVideoScreenView.attachVideoInfoAndOpenVideo(videoInfo);
        }
        LogUtil.d(TAG, "videoScreenViews size : " + videoScreenViews.size());
    }

    private void onVideoPositionChange() {
        // For each slot whose view shows a different render id than the model list, the view
        // holding that id is moved into the slot. Example: model [B, A], views [A, B]: slot 0
        // mismatches, the view at 1 holds B and moves to 0, giving [B, A]. Indexing views by the
        // model list size requires at least as many views as videos.
        for (int i = 0; i < videoInfos.size(); i++) {
            if (videoInfos.get(i) != null && videoScreenViews.get(i).getVideoInfo() != null && videoInfos.get(i).renderID != videoScreenViews.get(i).getVideoInfo().renderID) {
                for (int j = 0; j < videoInfos.size(); j++) {
                    VideoScreenView videoView = videoScreenViews.get(j);
                    if (videoView != null && videoView.getVideoInfo() != null && videoView.getVideoInfo().renderID == videoInfos.get(i).renderID) {
                        videoScreenViews.add(i, videoScreenViews.remove(j));
                        Log.d(TAG, j + "--------->" + i);
                    }
                }
            }
        }
        if (videoChangeListener != null) {
            videoChangeListener.OnVideoPositionChange(videoScreenViews);
        }
        for (VideoScreenView videoScreenView : videoScreenViews) {
            if (videoScreenView.getVideoInfo() != null) {
                LogUtil.d(TAG, "videoScreenView : getVideoInfo: " + videoScreenView.getVideoInfo().toString());
            }
        }
    }

    private void onVideoFullScreen(VideoInfo videoInfo) {
        // The view is found by equality of its video info with the changed one; without a match
        // nothing is reported.
        VideoScreenView fullScreenView = findVideoViewByVideoInfo(videoInfo);
        if (videoChangeListener != null && fullScreenView != null) {
            videoChangeListener.OnVideoFullScreen(fullScreenView);
            // The view is unpaused whether it enters or leaves full screen; leaving also re-lays
            // out the whole list.
            fullScreenView.pauseVideoAndHide(false);
            if (!videoInfo.isFullScreen) {
                videoChangeListener.OnVideoPositionChange(videoScreenViews);
            }
        }
    }

    private VideoScreenView findVideoViewByVideoInfo(VideoInfo videoInfo) {
        for (VideoScreenView videoScreenView : videoScreenViews) {
            if (videoScreenView.getVideoInfo().equals(videoInfo)) {
                return videoScreenView;
            }
        }
        return null;
    }

    private UserModel.SimpleUserStateChangedListener userStateChangedListener = new UserModel.SimpleUserStateChangedListener() {
        @Override
        public void onUserChanged(BaseUser baseUser) {

            // Scanning stops at the first view without video info, so views after an empty one are
            // not renamed.
            for (VideoScreenView videoScreen : videoScreenViews) {
                if (videoScreen.getVideoInfo() == null) {
                    break;
                } else if (videoScreen.getVideoInfo().userId == baseUser.getUserID()) {
                    videoScreen.updateUserName(baseUser.getNickName());
                }
            }
        }
    };

    /**
     * 控制所有视频的恢复和暂停
     *
     * @param pause
     */
    public void pauseOrRestartAllVideos(boolean pause) {
        for (VideoScreenView videoScreenView : videoScreenViews) {
            // The full-screen video is skipped so it keeps playing while the others pause.
            if (videoScreenView != null && videoScreenView.getVideoInfo() != null && !videoScreenView.getVideoInfo().isFullScreen) {
                videoScreenView.pauseVideoAndHide(pause);
            }
        }
    }

    /**
     * 控制滚动条上视频的恢复和暂停
     *
     * @param pause
     */
    public void pauseOrRestartScrollVideos(boolean pause) {
        for (VideoScreenView videoScreenView : videoScreenViews) {
            // Affects every view that is not the big view, plus a big view currently placed in the
            // scroll view.
            if (!videoScreenView.isBigVideoView() || videoScreenView.isVideoInScrollView()) {
                videoScreenView.pauseVideoAndHide(pause);
            }
        }
    }


    public VideoScreenView getBigVideoScreenView() {
        // Requires a non-empty list; the layout adjusters keep at least one view.
        return videoScreenViews.get(0);
    }

    public VideoScreenView getLocalVideoScreenView() {
        return localVideoScreenView;
    }

    public VideoInfo getLocalVideoInfo() {
        return localVideoInfo;
    }

    public ArrayList<VideoScreenView> getScrollVideoScreenViews() {
        return subVideoScreenViews(videoScreenViews);
    }

    /**
     * Returns a new list of elements 1 onward, so callers changing it do not alter the
     * controller's list.
     */
    private ArrayList<VideoScreenView> subVideoScreenViews(ArrayList<VideoScreenView> videoScreenViews) {
        ArrayList<VideoScreenView> scrollScreenViews = new ArrayList<>();
        for (int i = 1; i < videoScreenViews.size(); i++) {
            scrollScreenViews.add(videoScreenViews.get(i));
        }
        return scrollScreenViews;
    }

    /**
     * Clears the views and removes both registrations; the controller receives no further model or
     * user updates after this.
     */
    public void releaseObj() {
        videoScreenViews.clear();
        videoModel.deleteObserver(this);
        userModel.removeUserStateChangedListener(userStateChangedListener);
        CameraDeviceController.getInstance().closeCamera();
    }

    public interface VideoScreenChangeListener {
        void OnVideoScreenAdd(VideoScreenView videoScreenView);

        void OnVideoScreenRemove(VideoScreenView videoScreenView);

        void OnVideoPositionChange(ArrayList<VideoScreenView> videoScreenViews);

        void OnVideoFullScreen(VideoScreenView videoScreenView);
    }

    public void setVideoScreenChangeListener(VideoScreenChangeListener videoChangeListener) {
        this.videoChangeListener = videoChangeListener;
    }

    private enum LayoutMark {
        CultivateLayoutOne(1), CultivateLayoutThree(3), VideoLayoutFour(4);
        private int value = 0;

        LayoutMark(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /*---------------------------------------- 会议期间新增or减少视频View------------------------------------------------------*/

    public void adjustVideoLayoutFourScreens() {
        layoutMark = LayoutMark.VideoLayoutFour;
        // Drops empty views, then adds empties back up to four. Example: 6 views with 2 holding
        // video leave 2, and 2 empties are added; 5 occupied views stay at 5 with none added.
        int videoScreenNum = removeEmptyVideoScreenView();
        if (videoScreenNum <= 4) {
            addVideoScreenViews(4 - videoScreenNum);
        }

        if (videoChangeListener != null) {
            videoChangeListener.OnVideoPositionChange(videoScreenViews);
        }
    }

    public void adjustCultivateLayoutThreeScreens() {
        layoutMark = LayoutMark.CultivateLayoutThree;
        // Same steps as the four-view case with a target of three views.
        int videoScreenNum = removeEmptyVideoScreenView();
        if (videoScreenNum <= 3) {
            addVideoScreenViews(3 - videoScreenNum);
        }

        if (videoChangeListener != null) {
            videoChangeListener.OnVideoPositionChange(videoScreenViews);
        }
    }

    public void adjustCultivateLayoutOneScreens() {
        layoutMark = LayoutMark.CultivateLayoutOne;
        // Same steps with a target of one view.
        int videoScreenNum = removeEmptyVideoScreenView();
        if (videoScreenNum <= 1) {
            addVideoScreenViews(1 - videoScreenNum);
        }

        if (videoChangeListener != null) {
            videoChangeListener.OnVideoPositionChange(videoScreenViews);
        }
    }

    private int addVideoScreenViews(int number) {
        // Each new view is reported to the listener as it is added; the returned list size is the
        // new total.
        for (int i = 0; i < number; i++) {
            VideoScreenView videoScreenView = new VideoScreenView(mContext);
            videoScreenViews.add(videoScreenView);
            if (videoChangeListener != null) {
                videoChangeListener.OnVideoScreenAdd(videoScreenView);
            }
        }
        return videoScreenViews.size();
    }

    private int removeEmptyVideoScreenView() {
        emptyScreenViews.clear();
        for (int i = 0; i < videoScreenViews.size(); i++) {
            VideoScreenView videoScreenView = videoScreenViews.get(i);
            if (videoScreenView != null && videoScreenView.getVideoInfo() == null) {
                // The size is checked before any removal, against the full list length, so with
                // two or more views every empty one is collected.
                if (videoScreenViews.size() > 1) {
                    emptyScreenViews.add(videoScreenView);
                }
            }
        }

        // Removal is done in a second pass so the first loop's indexes stay valid.
        for (VideoScreenView videoScreenView : emptyScreenViews) {
            videoScreenViews.remove(videoScreenView);
            if (videoChangeListener != null) {
                videoChangeListener.OnVideoScreenRemove(videoScreenView);
            }
        }
        return videoScreenViews.size();
    }

    public void removeAllVideos() {
        // Views are closed but kept in the list, so the layout size does not change.
        for (VideoScreenView videoScreenView : videoScreenViews) {
            if (videoScreenView.getVideoInfo() != null) {
                videoScreenView.detachVideoInfoAndCloseVideo();
            }
        }
    }

}
