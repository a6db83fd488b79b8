/*
 * Shows one participant's video in a FrameLayout tile, either small in the scrolling list or full
 * size as the main view, with a name bar, a placeholder image and a loading overlay.
 * attachVideoInfoAndOpenVideo binds a VideoInfo and builds a new SurfaceView; for remote users it
 * also registers a render and starts receiving media. detachVideoInfoAndCloseVideo undoes this.
 * The SurfaceHolder callback hands each new surface to the camera controller or to the remote
 * render, and the render notification hides the loading overlay. videoScreenState gates the pause
 * and resume calls.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.callback.NoRepeatClickListener;
import com.drabefen.fastmeetingcloud.util.DensityUtil;
import com.drabefen.fastmeetingcloud.util.DeviceUtils;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.manager.model.CameraDeviceController;
import com.drabefen.manager.model.VideoInfo;
import com.drabefen.nativeapi.interfaces.MultiAVMP;
import com.drabefen.nativeapi.interfaces.VideoRenderManager;
import com.drabefen.nativeapi.interfaces.VideoRenderNotify;

/*
  Description: 视频列表的item view,一个视频视图
 */
public class VideoScreenView extends FrameLayout {

    private static final String TAG = "HstBaseScreen";

    // 远程渲染显示模式: 等比例裁剪
    private static final int DISPLAY_MODE_RATIO_CUT = 2;

    /**
     * STATE_NONE means no VideoInfo is bound; every pause and resume method returns early in that
     * state.
     */
    private VideoState videoScreenState = VideoState.STATE_NONE;

    public enum VideoState {
        STATE_NONE, STATE_START, STATE_PAUSE
    }

    public Context mContext;
    private SurfaceHolder surfaceHolder;
    public SurfaceView surfaceView;

    private VideoRenderNotify renderNotify;

    private ProgressBar progressBar;

    private ImageView loadingImageView;

    private UserMenuDialog videoDialog;

    private VideoInfo mVideoInfo;

    private int videoBlockWidth = 0;
    private int videoBlockHeight = 0;

    private boolean isVideoLoading = true;//视频是否正在加载

    public static final int VIDEO_PADDING_LEFT = 5;//视频block距离左边的间隔
    public static final int VIDEO_PADDING_RIGHT = 5;//视频block距离右边的间隔
    public static final int VIDEO_PADDING_TOP = 8;//视频block距离顶部的间隔
    public static final int VIDEO_PADDING_BOTTOM = 8;//视频block距离底部的间隔

    public float VIDEO_SCALE_PORTRAIT = 0.75f;//视频block竖屏时高宽比
    public float VIDEO_SCALE_LANDSCAPE = 0.5625f;//视频block横屏时高宽比

    /**
     * true means video view is in video view (Left and Right sides),
     * false means video view is in Big video view in the main page
     */
    private boolean isVideoInScrollView = false;
    public TextView infoTextView;
    public ImageView backgroundImageView;

    /**
     * Only this constructor builds the child views and the listener. Field initializers such as
     * clickListener and surfaceCallback run before this body, so they are already set when
     * setOnClickListener is called.
     */
    public VideoScreenView(Context context) {
        this(context, null);
        mContext = context;
        initVideoSize();
        initScreenView();
        setVideoViewVisibility(View.VISIBLE);
        this.setOnClickListener(clickListener);
    }

    public VideoScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /***
     * 设置一个用户视频并打开视频;
     *
     * @param videoInfo
     */
    public void attachVideoInfoAndOpenVideo(VideoInfo videoInfo) {
        // The field is assigned before the null check, so passing null also clears any earlier
        // binding without closing its video.
        mVideoInfo = videoInfo;
        if (mVideoInfo == null) {
            return;
        }
        // The SurfaceView must exist before openRemoteVideo, which hands it to AddRemoteRender.
        // mVideoInfo must already be set, because createSurfaceView reads bPosition through
        // isBigVideoView to choose the z-order.
        createSurfaceView();
        if (!mVideoInfo.isLocalUser) {
            openRemoteVideo();
            setLoadingImageViewOnOpen();
        }
        videoScreenState = VideoState.STATE_START;
        setVideoUserInfo(videoInfo);//设置用户信息
        backgroundImageView.setVisibility(View.INVISIBLE);
    }

    /***
     * 释放当前view绑定的用户视频
     *
     * 视图的展示与隐藏
     */
    public void detachVideoInfoAndCloseVideo() {
        // Stops media and removes the render using the still-bound VideoInfo, so this must run
        // before mVideoInfo is cleared below.
        closeRemoteNormal();
        backgroundImageView.setVisibility(View.VISIBLE);
        removeView(loadingImageView);
        removeView(progressBar);
        removeView(infoTextView);
        videoScreenState = VideoState.STATE_NONE;
        mVideoInfo = null;
        if ((videoDialog != null) && videoDialog.isShowing()) {
            videoDialog.dismiss();
        }
    }

    /***
     * 根据当前全屏还是非全屏状态来创建SurfaceView, 并添加到view当中, 动态切换surfaceView的ZOrder值
     */
    private void createSurfaceView() {
        // A new SurfaceView is built on every attach; the old one was removed in
        // closeRemoteNormal.
        surfaceView = new SurfaceView(mContext);
        surfaceView.setLayoutParams(getSurfaceViewParams(isVideoInScrollView));
        infoTextView.setLayoutParams(getTextViewParams(isVideoInScrollView));
        surfaceView.setVisibility(View.VISIBLE);
        surfaceHolder = surfaceView.getHolder();
        //为该surfaceHolder设置类型,仅供内部使用,推送显示数据缓冲区.(SURFACE_TYPE_PUSH_BUFFERS)
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(surfaceCallback);

        //根据不同的视频窗口使用渲染接口
        if (isBigVideoView()) {
            // 大视频窗口, zOrderMediaOverlay 为 false
            surfaceView.setZOrderMediaOverlay(false);
        } else {
            // 小视频窗口 zOrderMediaOverlay 为 true; SurfaceView提供的窗口,显示在视频窗口view的顶部
            surfaceView.setZOrderMediaOverlay(true);
        }
        addView(surfaceView);
    }

    /**
     * Re-applies the big or small z-order to the current surface, for use after the bound
     * VideoInfo's bPosition changes.
     */
    public void updateVideoZOrder() {
        if (surfaceView == null) {
            return;
        }
        if (isBigVideoView()) {
            surfaceView.setZOrderMediaOverlay(false);
        } else {
            surfaceView.setZOrderMediaOverlay(true);
        }
    }

    /**
     * 初始化view的实际宽度和高度
     */
    private void initVideoSize() {
        // Tile width is a third of the screen width, using integer division. For example, 1080
        // gives 360, so height is 270 in portrait (×0.75) or 202 in landscape (360×0.5625 = 202.5,
        // truncated).
        videoBlockWidth = (int) ((double) (DeviceUtils
                .getScreenWidth() / 3));
        float scale;
        // 横竖模式有不同的宽高比,这里提供不同的参数
        if (DeviceUtils.isScreenPort()) {
            scale = VIDEO_SCALE_PORTRAIT;
        } else {
            scale = VIDEO_SCALE_LANDSCAPE;
        }
        videoBlockHeight = (int) (videoBlockWidth * scale);
    }


    /**
     * 设置video的内部view 和事件监听
     */
    private void initScreenView() {
        // Of the views built here, only the background image is added now. The name bar is added
        // in setVideoUserInfo, and the loading image and progress bar are added in
        // setLoadingImageViewOnOpen.
        setBackgroundResource(R.drawable.smallvideo_bg);    // 设置背景
        setAlpha(1.0f);// 不透明
        // 视频的用户名view
        infoTextView = new TextView(mContext);
        LayoutParams infoParems = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        infoParems.gravity = Gravity.TOP;
        infoTextView.setLayoutParams(infoParems);
        infoTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // Only the left padding is converted from dp; the other three values are raw pixels.
        int padding = DensityUtil.dip2px(mContext, 8f);
        infoTextView.setPadding(padding, 10, 8, 10);
        infoTextView.setTextSize(12);
        infoTextView.setBackgroundColor(mContext.getResources()
                .getColor(R.color.main_info_bg));
        infoTextView.setTextColor(mContext.getResources()
                .getColor(R.color.main_info_color));
        infoTextView.setSingleLine(true);
        infoTextView.setVisibility(GONE);
        infoTextView.setEllipsize(TextUtils.TruncateAt.END);

        // 默认背景图片
        backgroundImageView = new ImageView(mContext);
        backgroundImageView.setBackgroundResource(R.drawable.largevideo_default);
        LayoutParams defaultLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        backgroundImageView.setLayoutParams(defaultLayoutParams);
        backgroundImageView.setVisibility(VISIBLE);
        this.addView(backgroundImageView);

        // 加载动画
        loadingImageView = new ImageView(mContext);
        progressBar = new ProgressBar(mContext);
        // The spinner is a square one fifth of the tile width, for example 72 px for a 360 px
        // tile.
        LayoutParams layoutParams = new LayoutParams(videoBlockWidth / 5,
                videoBlockWidth / 5);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        progressBar.setLayoutParams(layoutParams);
        loadingImageView.setBackgroundResource(R.drawable.video_loading);
        // This shares the same LayoutParams object as the background image, so both fill the tile.
        loadingImageView.setLayoutParams(defaultLayoutParams);
        isVideoLoading = true;

        // The native render layer calls this back with a user id and render id; the match test
        // lives in notifyLoadingFinishByUserID.
        renderNotify = new VideoRenderNotify() {
            @Override
            public void OnVideoRenderNotify(long userId, long renderId) {
                notifyLoadingFinishByUserID(userId, renderId);
            }
        };
    }

    /**
     * 创建对应的视频渲染渠道,打开远端视频
     */
    private void openRemoteVideo() {
        // AddRemoteRender returns the render id, which is stored on the VideoInfo. Later pause,
        // rebind and remove calls use it, as does the loading-finished match.
        mVideoInfo.renderID = VideoRenderManager.getInstance()
                .AddRemoteRender(mVideoInfo.userId, mVideoInfo.bMediaID,
                        surfaceView, renderNotify);

        // 远程渲染显示模式设置: 等比例裁剪
        VideoRenderManager.getInstance().SetRemoteRenderDisplayMode(
                mVideoInfo.renderID, VideoScreenView.DISPLAY_MODE_RATIO_CUT);

        // 开始接受某个用户的媒体流
        MultiAVMP.getInstance().StartRecvMedia(mVideoInfo.userId,
                (byte) 2, mVideoInfo.bMediaID,
                mVideoInfo.renderID);
    }

    /**
     * 打开远程视频的时候给LoadingImageView赋值
     */
    private void setLoadingImageViewOnOpen() {
        // These views are added after the SurfaceView, so they come later in the FrameLayout's
        // child order and draw over it.
        addView(loadingImageView);
        addView(progressBar);
        loadingImageView.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        surfaceView.setVisibility(VISIBLE);
        infoTextView.setVisibility(VISIBLE);
        isVideoLoading = true;
    }

    /**
     * 关闭远端视频的时候,移除视图
     */
    private void closeRemoteNormal() {
        // The null check guards only the native calls. The surface and name bar are still hidden
        // and removed.
        if (mVideoInfo != null) {
            MultiAVMP.getInstance().StopRecvMedia(mVideoInfo.userId,
                    (byte) 2,
                    mVideoInfo.bMediaID);

            VideoRenderManager.getInstance().RemoveRemoteRender(
                    mVideoInfo.renderID);
        }

        surfaceView.setVisibility(GONE);
        infoTextView.setVisibility(GONE);
        removeView(infoTextView);
        removeView(surfaceView);
    }

    /**
     * 设置视频block中的用户信息name
     *
     * @param info
     */
    private void setVideoUserInfo(VideoInfo info) {
        // If no user is attached to the VideoInfo, the name bar shows an empty string.
        String videoNickName = "";
        if (info.getVideoUser() != null) {
            videoNickName = info.getVideoUser()
                    .getNickName();
        }
        infoTextView.setText(videoNickName);
        infoTextView.setVisibility(VISIBLE);
        // The name bar is added here on every attach and removed again on detach, so it never sits
        // in the layout twice.
        this.addView(infoTextView);
    }

    /**
     * 更新当前view中绑定的用户名
     *
     * @param nickName
     */
    public void updateUserName(String nickName) {
        infoTextView.setText(nickName);
    }

    /**
     * 得到view中的视频显示区域的宽度
     *
     * @return
     */
    public int getVideoBlockWidth() {
        return videoBlockWidth;
    }

    /***
     * 得到view中的视频显示区域的高度
     *
     * @return
     */
    public int getVideoBlockHeight() {
        return videoBlockHeight;
    }

    /**
     * 渲染回调: 用户和渲染ID匹配时隐藏加载动画
     * @param userID
     */
    public void notifyLoadingFinishByUserID(long userID, long bMediaID) {
        // Only the first matching notification while loading takes effect. The resume and
        // surface-created paths set isVideoLoading back to true, so the overlay shows again until
        // the next match.
        if (isVideoLoading) {
            // The second argument holds the render id from the callback, so it is compared with
            // renderID, not with bMediaID.
            if ((mVideoInfo != null) && (userID == mVideoInfo.userId
                    && bMediaID == mVideoInfo.renderID)) {
                isVideoLoading = false;
                loadingImageView.setVisibility(INVISIBLE);
                progressBar.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * 在ScrollView中,在大视频和小视频之间切换时,停止和恢复视频显示
     *
     * @param pause true,表示暂停视频, false 恢复视频
     */

    public void pauseVideoAndHide(boolean pause) {

        // The local-only path runs only for a local video inside the scroll view. A local video in
        // the big view and every remote video take the remote path.
        if (isLocalVideo()) {
            // 本地视频
            if (isVideoInScrollView) {
                // 在ScrollView中
                pauseLocalVideoAndHide(pause);
            } else {
                pauseRemoteVideoAndHide(pause);
            }
        } else {
            pauseRemoteVideoAndHide(pause);
        }
    }

    /**
     * 本地视频,小视频显示,大视频隐藏
     *
     * @param pause
     */
    private void pauseLocalVideoAndHide(boolean pause) {
        // Returns early when no video is bound. A bound tile is updated even if it is already in
        // the requested state.
        if (videoScreenState == VideoState.STATE_NONE) {
            return;
        }
        if (pause) {
            // 隐藏
            infoTextView.setVisibility(View.INVISIBLE);
            // The surface shrinks to 1×1 px instead of being removed or hidden, so it stays in the
            // hierarchy.
            LayoutParams layoutParams = new LayoutParams(
                    1, 1);
            surfaceView.setLayoutParams(layoutParams);

            setPadding(0, 0, 0, 0);
        } else {
            // 显示
            LayoutParams layoutParams = getSurfaceViewParams(isVideoInScrollView);
            surfaceView.setLayoutParams(layoutParams);

            // These values are the VIDEO_PADDING_* constants (5, 8, 5, 8).
            setPadding(5, 8, 5, 8);

            layoutParams = getTextViewParams(isVideoInScrollView);
            infoTextView.setLayoutParams(layoutParams);

            // On resume the loading overlay is shown again until the next matching render
            // notification.
            isVideoLoading = true;
            loadingImageView.setVisibility(VISIBLE);
            progressBar.setVisibility(VISIBLE);
            infoTextView.setVisibility(View.VISIBLE);
        }

        videoScreenState = pause ? VideoState.STATE_PAUSE : VideoState.STATE_START;
    }

    /**
     * 远程视频,小视频显示,大视频隐藏
     *
     * @param pause
     */
    private void pauseRemoteVideoAndHide(boolean pause) {
        if (videoScreenState == VideoState.STATE_NONE) {
            return;
        }
        // Unlike pauseRemoteVideo, this pauses or resumes whenever a video is bound, without
        // checking whether the state already matches.
        MultiAVMP.getInstance()
                .PauseRecvMedia(mVideoInfo.userId,
                        (byte) 2,
                        mVideoInfo.bMediaID, pause);
        VideoRenderManager.getInstance().PauseRender(mVideoInfo.renderID, pause);

        videoScreenState = pause ? VideoState.STATE_PAUSE : VideoState.STATE_START;

        if (pause) {
            LayoutParams layoutParams = new LayoutParams(
                    1, 1);
            surfaceView.setLayoutParams(layoutParams);
            infoTextView.setVisibility(View.INVISIBLE);
        } else {
            isVideoLoading = true;
            loadingImageView.setVisibility(VISIBLE);
            progressBar.setVisibility(VISIBLE);
            infoTextView.setVisibility(View.VISIBLE);

            LayoutParams layoutParams = getTextViewParams(isVideoInScrollView);
            infoTextView.setLayoutParams(layoutParams);

            layoutParams = getSurfaceViewParams(isVideoInScrollView);
            surfaceView.setLayoutParams(layoutParams);

        }
    }


    /**
     * 暂停/恢复远端视频的接收和显示
     *
     * @param pause true 暂停 false 恢复
     */
    public void pauseRemoteVideo(boolean pause) {
        if (videoScreenState == VideoState.STATE_NONE) {
            return;
        }
        // Allows only the START→PAUSE and PAUSE→START moves. For example, pause=true while already
        // in STATE_PAUSE gives false, so nothing is sent.
        boolean pauseLegal = pause ? videoScreenState == VideoState.STATE_START :
                videoScreenState == VideoState.STATE_PAUSE;
        if (pauseLegal) {
            MultiAVMP.getInstance()
                    .PauseRecvMedia(mVideoInfo.userId,
                            (byte) 2,
                            mVideoInfo.bMediaID, pause);
            VideoRenderManager.getInstance().PauseRender(mVideoInfo.renderID, pause);

            videoScreenState = pause ? VideoState.STATE_PAUSE : VideoState.STATE_START;

            // Only resuming shows the loading overlay; pausing leaves the views as they are.
            if (!pause) {
                isVideoLoading = true;
                loadingImageView.setVisibility(VISIBLE);
                progressBar.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 设置当前view是否处于小视频列表中
     *
     * @param isInScrollView
     */
    public void setVideoInScrollView(boolean isInScrollView) {
        isVideoInScrollView = isInScrollView;
        // Only a move to the big view resizes an existing surface. Moving into the scroll view
        // just records the flag, and tile sizes are applied by the next createSurfaceView or
        // resume.
        if ((surfaceView != null) && (!isVideoInScrollView)) {
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            surfaceView.setLayoutParams(layoutParams);

            layoutParams = getTextViewParams(isVideoInScrollView);
            infoTextView.setLayoutParams(layoutParams);
        }
    }

    public boolean isBigVideoView() {
        // A bPosition of 0 marks the big view; with no VideoInfo bound this returns false.
        if ((mVideoInfo != null) && (mVideoInfo.bPosition == 0)) {
            return true;
        }
        return false;
    }

    public boolean isVideoInScrollView() {
        return isVideoInScrollView;
    }

    /**
     * 是否是本地的视频
     *
     * @return true ，是本地的 false  是远端
     */
    public boolean isLocalVideo() {
        return mVideoInfo != null && mVideoInfo.isLocalUser;
    }

    /**
     * 点击弹出用户菜单
     */
    NoRepeatClickListener clickListener = new NoRepeatClickListener() {
        // Clicks on an unbound tile are ignored.
        protected void onNoRepeatClick(View view) {
            if (mVideoInfo != null) {
                showVideoMenu();
            }
        }
    };

    public void showVideoMenu() {
        // A new dialog is built on each click, and only the latest one is kept for dismissal.
        videoDialog = new UserMenuDialog(mContext, mVideoInfo);
        videoDialog.show();
    }

    public VideoInfo getVideoInfo() {
        return mVideoInfo;
    }


    /**
     * surfaceviewcallback
     */
    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {

            LogUtil.i(TAG, " tempremote surfaceCreated");
            dealSurfaceCreate(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            LogUtil.i(TAG, " temp remote surfaceChanged");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            LogUtil.i(TAG, " temp remote surfaceDestroyed");
            dealSurfaceDestroy();
        }
    };


    private void dealSurfaceDestroy() {
        // A remote render is paused only when a render id above zero has been assigned.
        if ((!isLocalVideo()) && (mVideoInfo.renderID > 0)) {
            PauseRender(true);
        }
        // While no surface exists, the placeholder and loading overlay are shown, and any open
        // user menu is closed.
        backgroundImageView.setVisibility(View.VISIBLE);
        loadingImageView.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        isVideoLoading = true;
        dismissItemDialog();
    }

    private void dealSurfaceCreate(SurfaceHolder holder) {
        backgroundImageView.setVisibility(View.INVISIBLE);
        if (isLocalVideo()) {
            // 本地摄像头绑定holder
            CameraDeviceController.getInstance().setSurfaceViewHolder(holder);
        } else {
            // 远程渲染关联holder
            if (mVideoInfo != null) {
                // The render is rebound to the current surface, then resumed, undoing the pause
                // made in dealSurfaceDestroy.
                SetRemoteRenderWnd();
                PauseRender(false);
            }
        }
        loadingImageView.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        isVideoLoading = true;
    }

    /**
     * Assumes a VideoInfo is bound, since it reads renderID from it.
     */
    public void PauseRender(boolean pause) {
        //远端视频的显示渲染
        VideoRenderManager.getInstance().PauseRender(mVideoInfo.renderID, pause);
    }


    /*设置视频显示surface和用于加载回调*/
    public void SetRemoteRenderWnd() {
        // renderid,此时的surfaceview,renderCallback
        VideoRenderManager.getInstance()
                .SetRemoteRenderWnd(mVideoInfo.renderID, surfaceView, renderNotify);
    }

    /*根据大小屏，生成对应视图参数*/
    public ViewGroup.LayoutParams getVideoScreenViewParams(boolean isVideoInScrollView) {
        // As well as returning this view's own size in its parent, this sets the view's padding to
        // match. Small tiles get videoBlockWidth×videoBlockHeight with 5/8 px padding; the big
        // view fills its parent with no padding.
        LayoutParams layoutParams = null;
        if (isVideoInScrollView) {
            // 小视频view的layout参数
            layoutParams = new LayoutParams(videoBlockWidth, videoBlockHeight);
            setPadding(VideoScreenView.VIDEO_PADDING_LEFT,
                    VideoScreenView.VIDEO_PADDING_TOP,
                    VideoScreenView.VIDEO_PADDING_RIGHT, VideoScreenView.VIDEO_PADDING_BOTTOM);
        } else {
            // 大视频窗口,布满全屏
            layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            setPadding(0, 0, 0, 0);
        }
        return layoutParams;
    }

    /*根据大小屏，生成SurfaceView对应layout参数*/
    private LayoutParams getSurfaceViewParams(boolean isVideoInScrollView) {
        /*判断大小屏，设置SurfaceView大小参数*/
        return isVideoInScrollView ? new LayoutParams(videoBlockWidth - 10, videoBlockHeight - 16)
                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }


    /*根据大小屏，生成TextView对应layout参数*/
    private LayoutParams getTextViewParams(boolean isVideoInScrollView) {
        return isVideoInScrollView ? new LayoutParams(
                videoBlockWidth - 10, LayoutParams.WRAP_CONTENT)
                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }


    /**
     * 视频相关控件的显示与隐藏,根据 进入/离开 视频相关界面时调用
     *
     * @param visibility
     */
    public void setVideoViewVisibility(int visibility) {

        // Applies the visibility to the tile itself and to its direct SurfaceView children; other
        // children are left as they are.
        int childNum = this.getChildCount();
        this.setVisibility(visibility);

        for (int i = 0; i < childNum; i++) {
            if (this.getChildAt(i) instanceof SurfaceView) {
                this.getChildAt(i).setVisibility(visibility);
            }
        }
    }

    /**
     * 在离开会议的时候释放远端视频资源
     */

    public void closeExitMeeting() {
        // Only a bound remote video is released here. The views, the state and mVideoInfo are left
        // unchanged.
        if ((mVideoInfo != null) && !isLocalVideo()) {
            MultiAVMP.getInstance().StopRecvMedia(
                    mVideoInfo.userId, (byte) 2,
                    mVideoInfo.bMediaID);

            VideoRenderManager.getInstance().RemoveRemoteRender(
                    mVideoInfo.renderID);
        }
    }

    public void dismissItemDialog() {
        if ((videoDialog != null) && videoDialog.isShowing()) {
            videoDialog.dismiss();
        }
    }

    public VideoState getVideoScreenState(){
        return videoScreenState;
    }
}
