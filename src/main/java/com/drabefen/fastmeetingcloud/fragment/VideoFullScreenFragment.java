/*
 * Holds a full-screen FrameLayout that callers fill with a VideoScreenView. setFullVideoLayout
 * ignores a null view or one without video info, otherwise moves the view in with full-size
 * params. isFullVideoLayoutEmpty reports whether the layout has any child.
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
import com.drabefen.fastmeetingcloud.view.VideoScreenView;

public class VideoFullScreenFragment extends BaseFragment {

    FrameLayout fullVideoLayout;
    private VideoScreenView fullVideoScreenView;

    public VideoFullScreenFragment() {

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
        return inflater.inflate(R.layout.fragment_full_screen_video, null);
    }

    @Override
    protected void initViews(View view) {
        fullVideoLayout = view.findViewById(R.id.big_video_layout);
    }

    @Override
    protected void initValues() {

    }

    @Override
    protected void initListeners() { }

    //显示全屏布局中的视频画面
    public void setFullVideoLayout(VideoScreenView videoScreenView) {
        if (videoScreenView == null || videoScreenView.getVideoInfo() == null) {
            return;
        }
        // The view is detached from its current parent first, since a view that still has a parent
        // cannot be added; existing children here are kept, so each call adds one more child.
        ViewGroup videoScreenViewParent = (ViewGroup) videoScreenView.getParent();
        if (videoScreenViewParent != null) {
            videoScreenViewParent.removeView(videoScreenView);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        videoScreenView.setVideoInScrollView(false);
        videoScreenView.setLayoutParams(params);
        videoScreenView.setPadding(0, 0, 0, 0);
        fullVideoLayout.addView(videoScreenView);
    }

    public boolean isFullVideoLayoutEmpty() {
        // True only when the layout has no children at all.
        if (fullVideoLayout.getChildCount() == 0) {
            return true;
        }
        return false;
    }
}
