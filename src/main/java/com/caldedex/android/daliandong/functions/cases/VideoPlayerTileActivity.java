/*
 * Plays a video file in the case module. startAction passes the path as an extra; initView hands
 * it to a VideoView with a MediaController for play and seek controls, and starts playback at
 * once. onPageDestroy stops playback before the base class tears the page down.
 */
package com.caldedex.android.daliandong.functions.cases;

import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.content.Intent;
import android.widget.MediaController;
import android.widget.VideoView;

import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.config.Constant;

/**
 * 视频播放
 * Plays the video file at the Constant.VIDEO_PATH extra.
 */
public class VideoPlayerTileActivity extends CasesBaseTileActivity<ViewModel> {

    private VideoView videoView;

    public static void startAction(Context context, String path) {
        Intent intent = new Intent(context, VideoPlayerTileActivity.class);
        intent.putExtra(Constant.VIDEO_PATH, path);
        context.startActivity(intent);
    }

    @Override
    protected Class getViewModelClazz() {
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_video_player;
    }

    @Override
    protected void initView() {
        setTitleText("视频播放");
        findViewById(R.id.backImg).setOnClickListener(v -> finish());
        videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra(Constant.VIDEO_PATH));
        videoView.start();
    }

    @Override
    protected void onPageDestroy() {
        // Playback is stopped before super so the VideoView releases its media player while the
        // page still exists.
        videoView.stopPlayback();
        super.onPageDestroy();
    }
}
