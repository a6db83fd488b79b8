/*
 * Hosts the main large video view inside bigVideoLayout. setVideoController must be called before
 * onCreateView, because initValues takes the initial view from the controller and moves it into
 * this layout. setBigVideoScreenView swaps views only when the layout is empty or shows different
 * video info. Closing detaches the video info and closes the video through VideoScreenView.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseFragment;
import com.drabefen.fastmeetingcloud.presenter.VideoController;
import com.drabefen.fastmeetingcloud.view.VideoScreenView;

public class VideoFragment extends BaseFragment {

    FrameLayout bigVideoLayout;
    private VideoScreenView bigVideoScreenView;

    private VideoController videoController;

    public VideoFragment() {
        // Required empty public constructor
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View videoView = super.onCreateView(inflater, container, savedInstanceState);
        initViews(videoView);
        initValues();
        initListeners();
        return videoView;
    }


    @Override
    protected View loadLayout(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_video, null);
    }

    @Override
    protected void initViews(View view) {
        bigVideoLayout = view.findViewById(R.id.big_video_layout);
    }

    @Override
    protected void initValues() {
        bigVideoScreenView = videoController.getBigVideoScreenView();
        // A view can have only one parent, so it is removed from wherever it is before being added
        // here.
        ViewGroup currentParent = (ViewGroup) bigVideoScreenView.getParent();
        if (currentParent != null) {
            currentParent.removeView(bigVideoScreenView);
        }
        bigVideoLayout.addView(bigVideoScreenView);
    }

    @Override
    protected void initListeners() { }

    public void setBigVideoScreenView(VideoScreenView bigVideoScreenView) {
        this.bigVideoScreenView = bigVideoScreenView;
        //先去bigVideoLayout寻找对象
        VideoScreenView oldVideoScreen = (VideoScreenView) bigVideoLayout.getChildAt(0);
        // Swaps when the layout is empty or the old view has video info not equal to the new
        // one's; if the old info is null or equal, nothing moves, though the field already points
        // at the new view.
        if (oldVideoScreen == null || (oldVideoScreen.getVideoInfo() != null && !oldVideoScreen.getVideoInfo().equals(bigVideoScreenView.getVideoInfo()))) {
            //如果不是当前显示的画面，就选择显示
            if (oldVideoScreen != null) {
                bigVideoLayout.removeView(oldVideoScreen);
            }
            ViewGroup oldVideoScreenParent = (ViewGroup) this.bigVideoScreenView.getParent();
            if (oldVideoScreenParent != null) {
                oldVideoScreenParent.removeView(this.bigVideoScreenView);
            }
            // Prepares the view to fill the big layout: not in a scroll view, match-parent size,
            // no padding and refreshed z-order.
            this.bigVideoScreenView.setVideoInScrollView(false);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            this.bigVideoScreenView.setLayoutParams(params);
            this.bigVideoScreenView.setPadding(0, 0, 0, 0);
            this.bigVideoScreenView.updateVideoZOrder();
            bigVideoLayout.addView(this.bigVideoScreenView);
        }
    }

    public VideoScreenView getBigVideoScreenView() {
        return bigVideoScreenView;
    }

    /**
     * Detaches the given view's video, not the field's, and leaves the view in its layout.
     */
    public void removeBigVideoScreenView(VideoScreenView videoScreenView) {
        videoScreenView.detachVideoInfoAndCloseVideo();
    }

    /**
     * 关闭bigVideo
     */
    public void closeVideoScreenView() {
        // Only a view that still has video info is detached and closed.
        if (bigVideoScreenView.getVideoInfo() != null) {
            bigVideoScreenView.detachVideoInfoAndCloseVideo();
        }
    }

    public void setVideoController(VideoController videoController) {
        this.videoController = videoController;
    }
}
