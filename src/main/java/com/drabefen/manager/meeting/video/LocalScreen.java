/*
 * Tile for the local user: it shows a LocalVideoView in the base frame, keeps the surface at 1x1
 * while closed and at the frame size minus one pixel while open, and passes camera release and
 * video settings to that view.
 */
package com.drabefen.manager.meeting.video;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.drabefen.nativeapi.adaptor.VideoParam;
import com.drabefen.nativeapi.interfaces.UserManager;

public class LocalScreen extends BaseScreen {
    /**
     * These shadow the base fields of the same name; the base setLayoutParams fills its own
     * surfaceParams, and this class reads only these.
     */
    private LayoutParams surfaceParams;
    LayoutParams closeParams = new LayoutParams(1, 1);

    public LocalScreen(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        surfaceView = new LocalVideoView(context);
        surfaceView.setLayoutParams(closeParams);
        // Children go in as surface, then focus overlay, then label, so the overlay and label draw
        // over the video.
        addView(surfaceView, 0, 0);
        addView(focusImageView);
        addView(infoTextView);
    }

    /**
     * A second call does nothing. The surface grows only if setLayoutParams has already given a
     * size; until then it keeps its closed size.
     */
    public void openVideo() {
        if (openVideo) {
            return;
        }

        setUserInfo(UserManager.GetInstance().GetLocalUserID());

        openVideo = true;
        infoTextView.setVisibility(View.VISIBLE);
        if (null != surfaceParams) {
            surfaceView.setLayoutParams(surfaceParams);
        }
    }

    public void setLayoutParams(int width, int height) {
        // The super call runs first, so the params set below replace whatever the base applied to
        // the surface.
        super.setLayoutParams(width, height);
        surfaceParams = new LayoutParams(width - 1, height - 1);

        // While closed, the surface is kept at 1x1 instead of being removed
        if (openVideo) {
            surfaceView.setLayoutParams(surfaceParams);
        } else {
            surfaceView.setLayoutParams(closeParams);
        }
    }

    public void closeVideo() {
        if (!openVideo) {
            return;
        }
        Log.i(TAG, "close local video");
        userId = 0;
        openVideo = false;
        infoTextView.setText("");
        infoTextView.setVisibility(View.GONE);
        surfaceView.setLayoutParams(closeParams);
    }

    public void releaseVideo() {
        ((LocalVideoView) surfaceView).closeCamera();
    }

    public void setVideoParam(VideoParam videoParam) {
        ((LocalVideoView) surfaceView).setVideoParam(videoParam);
    }
}
