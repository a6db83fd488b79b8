/*
 * Builds one video tile as a FrameLayout stacking a SurfaceView, a progress spinner, a focus frame
 * and a name label, and moves it between three states: none, started and paused. openVideo only
 * records the user and shows the surface. Media actually starts when the surface is created: the
 * camera opens for the local user, and for anyone else a remote renderer is added and reception
 * starts. When the surface is destroyed, a remote tile keeps its last picture as the background
 * and pauses reception. closeVideo tears down the camera or renderer and returns to the none
 * state, so the tile can be opened again.
 */
package com.drabefen.manager.meeting.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.interfaces.MultiAVMP;
import com.drabefen.nativeapi.interfaces.UserManager;
import com.drabefen.nativeapi.interfaces.VideoRenderManager;
import com.drabefen.nativeapi.interfaces.VideoRenderNotify;

public class VideoScreen extends FrameLayout implements View.OnFocusChangeListener {

    private SurfaceView surfaceView;
    private ProgressBar progressBar;
    private ImageView focusImageView;
    private TextView infoTextView;

    /**
     * openVideo is accepted only in STATE_NONE and closeVideo is ignored in it, while pauseVideo
     * and restartVideo set their state unconditionally.
     */
    private final int STATE_NONE = 0;
    private final int STATE_START = 1;
    private final int STATE_PAUSE = 2;
    private int state;
    private Context mContext;

    /**
     * Public, and passed together with userId to StartRecvMedia, StopRecvMedia, PauseRecvMedia and
     * AddRemoteRender.
     */
    public byte mediaId = 0;

    /**
     * Compared with the local user id to choose between the camera and remote rendering; 0 while
     * no user has been assigned.
     */
    public long userId = 0;
    /**
     * Holds the id returned by AddRemoteRender; 0 means no remote renderer is held.
     */
    private long rederId = 0;

    /**
     * Stored by setBackgroundResource; -1 means not set.
     */
    protected int progressbgid = -1;
    protected int surfaceviewbgid = -1;

    public static final int NULL_INT = -1;

    /**
     * Lets only the first render notification after openRemoteVideo schedule hiding the spinner.
     */
    private boolean loadFinish = false;

    /**
     * Starts with all children hidden and no renderer, and is made focusable so the focus frame
     * can follow focus.
     */
    public VideoScreen(Context context) {
        super(context);
        state = STATE_NONE;
        rederId = 0;
        initViews(context);
        initValues();
        initListeners();
    }

    private void initViews(Context context) {
        surfaceView = new SurfaceView(context);
        progressBar = new ProgressBar(context);
        focusImageView = new ImageView(context);
        infoTextView = new TextView(context);

        mContext = context;

        // Children are added in this order, so the spinner, frame and label draw on top of the
        // video.
        addView(surfaceView);
        addView(progressBar);
        addView(focusImageView);
        addView(infoTextView);
    }

    private void initValues() {
        surfaceView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        focusImageView.setVisibility(View.GONE);
        infoTextView.setVisibility(View.GONE);
    }

    private void initListeners() {
        setFocusable(true);
        setOnFocusChangeListener(this);
        surfaceView.getHolder().addCallback(new SurfaceCallBack());
    }

    /**
     * Ignored unless the tile is in the none state, so an open or paused tile must be closed
     * first. Making the surface visible is what leads to surfaceCreated and the start of media.
     */
    public void openVideo(long id, byte mediaid) {
        if (state != STATE_NONE) {
            return;
        }
        setUserInfo(id, mediaid);
        surfaceView.setVisibility(View.VISIBLE);
        infoTextView.setVisibility(View.VISIBLE);
        state = STATE_START;
    }

    public void closeVideo() {
        if (state == STATE_NONE) {
            return;
        }
        surfaceView.setVisibility(View.GONE);
        infoTextView.setVisibility(View.GONE);
        // For the local user only the camera closes; for a remote one reception of media type 2
        // stops and its renderer is removed. userId keeps its old value and rederId is cleared.
        if (UserManager.GetInstance().GetLocalUserID() == userId) {
            CameraControl.getInstance(mContext).closeCamera();
        } else {
            MultiAVMP.getInstance().StopRecvMedia(userId, (byte) 2, mediaId);
            VideoRenderManager.getInstance().RemoveRemoteRender(rederId);
            rederId = 0;
        }
        state = STATE_NONE;
    }

    /**
     * Hiding the surface destroys it, so surfaceDestroyed keeps the last frame and pauses remote
     * reception; rederId is kept.
     */
    public void pauseVideo() {
        surfaceView.setVisibility(View.GONE);
        infoTextView.setVisibility(View.GONE);
        state = STATE_PAUSE;
    }

    /**
     * Showing the surface recreates it. surfaceCreated then reopens the camera, or adds a fresh
     * remote renderer and removes the one kept from the pause.
     */
    public void restartVideo() {
        surfaceView.setVisibility(View.VISIBLE);
        infoTextView.setVisibility(View.VISIBLE);
        state = STATE_START;
    }

    /**
     * Sizes only the focus frame, centered and one pixel smaller in each dimension, e.g. 320x240
     * becomes 319x239.
     */
    public void setLayoutParams(int width, int height) {
        LayoutParams params = new LayoutParams(width - 1, height - 1);
        params.gravity = Gravity.CENTER;
        focusImageView.setLayoutParams(params);
    }

    /**
     * Passing -1 for any argument leaves that resource unchanged. The last two values are only
     * stored here, not applied.
     */
    public void setBackgroundResource(int id1, int id2, int surfacebackid, int progressbackid) {
        if (id1 != -1) {
            super.setBackgroundResource(id1);
        }
        if (id2 != -1) {
            focusImageView.setBackgroundResource(id2);
        }

        if (surfacebackid != -1) {
            surfaceviewbgid = surfacebackid;
        }

        if (progressbackid != -1) {
            progressbgid = progressbackid;
        }
    }

    public void setTextParamAndBg(FrameLayout.LayoutParams params, int bgid, int textcolor) {
        infoTextView.setBackgroundResource(bgid);
        infoTextView.setTextColor(textcolor);
        infoTextView.setLayoutParams(params);
        infoTextView.setPadding(15, 0, 15, 0);
        infoTextView.setGravity(Gravity.CENTER);
    }

    private void openRemoteVideo() {
        // Reset so that the next render notification hides the spinner again.
        loadFinish = false;
        progressBar.setVisibility(View.VISIBLE);
        VideoRenderNotify notify = new VideoRenderNotify() {
            // Later notifications are ignored. The first one hides the spinner 800 ms later and
            // clears the snapshot background left by surfaceDestroyed.
            @Override public void OnVideoRenderNotify(long userid, long errorcode) {
                if (!loadFinish) {
                    loadFinish = true;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override public void run() {
                            surfaceView.setBackgroundColor(Color.TRANSPARENT);
                            progressBar.setVisibility(View.GONE);
                        }
                    }, 800);
                }
            }
        };
        // The render id must exist before StartRecvMedia, which takes it; every call creates a new
        // renderer, so one still kept from a pause is removed before rederId is overwritten.
        if (rederId != 0) {
            VideoRenderManager.getInstance().RemoveRemoteRender(rederId);
        }
        rederId = VideoRenderManager.getInstance().AddRemoteRender(userId, mediaId, surfaceView, notify);
        MultiAVMP.getInstance().StartRecvMedia(userId, (byte) 2, mediaId, rederId);
        VideoRenderManager.getInstance().SetRemoteRenderDisplayMode(rederId, 2);
    }

    private class SurfaceCallBack implements SurfaceHolder.Callback {

        @Override public void surfaceCreated(SurfaceHolder holder) {
            if (UserManager.GetInstance().GetLocalUserID() == userId) {
                CameraControl.getInstance(mContext).openCamera(surfaceView);
            } else {
                openRemoteVideo();
            }
        }

        /**
         * Only the local camera reacts to surface changes, by reopening on the same surface;
         * remote renderers are left as they are.
         */
        @Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (UserManager.GetInstance().GetLocalUserID() == userId) {
                CameraControl.getInstance(mContext).openCamera(surfaceView);
            }
        }

        @Override public void surfaceDestroyed(SurfaceHolder holder) {
            // For remote users, the current frame is set as the surface background so the tile
            // still shows a picture, and then reception is paused.
            if (UserManager.GetInstance().GetLocalUserID() != userId) {
                Bitmap bitmap = VideoRenderManager.getInstance().GetRemoteRenderPicture(rederId);
                surfaceView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                MultiAVMP.getInstance().PauseRecvMedia(userId, (byte) 2, mediaId, true);
            }
        }
    }

    /*
     * 设置当前的用户信息
     */
    private void setUserInfo(long userid, int mediaid) {
        userId = userid;
        RoomUserInfo user = UserManager.GetInstance().GetUser(userId);
        // The label is the nickname plus the one-based media number when the user has more than
        // one channel, e.g. mediaid 1 gives "Name 2". A null nickname gives an empty label, and an
        // unknown user leaves the previous text.
        if (user != null) {
            String name = user.strNickName;
            if (user.vclmgr.getChannelCount() > 1) {
                name += " " + String.valueOf(mediaid + 1);
            }
            infoTextView.setText(user.strNickName == null ? "" : name);
        }
    }

    /**
     * 焦点改变时，显示或隐藏焦点框
     */
    @Override public void onFocusChange(View v, boolean hasFocus) {
        if (focusImageView != null) {
            if (hasFocus) {
                focusImageView.setVisibility(View.VISIBLE);
            } else {
                focusImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the tile itself for callers that need it as a FrameLayout.
     */
    public FrameLayout getView() {
        return this;
    }
}
