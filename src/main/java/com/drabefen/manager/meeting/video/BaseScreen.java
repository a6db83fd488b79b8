/*
 * Abstract frame for one video tile: a subclass supplies the SurfaceView, while this class builds
 * the name label and the focus overlay, shows the overlay only while focused, sizes surface and
 * overlay, and fills the label from the user list. The constructor builds the label and overlay
 * before any subclass code runs, so surfaceView stays null until a subclass assigns it, and
 * setLayoutParams, setVisibility, pauseVideo and restartVideo all use it. userId and mediaId say
 * which user and channel the tile shows and feed the label text.
 */
package com.drabefen.manager.meeting.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.interfaces.UserManager;

public abstract class BaseScreen extends FrameLayout {
    /**
     * Sentinel for "no resource": every background setter skips a value equal to it and keeps the
     * current background.
     */
    public static final int NULL_INT = -1;
    protected static final String TAG = "screen";
    public long userId = 0;
    public byte mediaId = 0;
    protected Context mContext;
    protected SurfaceView surfaceView;
    protected TextView infoTextView;
    protected ImageView focusImageView;
    protected FrameLayout.LayoutParams surfaceParams;
    protected int surfaceviewbgid = -1;
    protected int progressbgid = -1;
    protected Bitmap curBitmap;
    protected long rederId = 0;
    protected boolean openVideo = false;
    protected FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(1, 1);

    public BaseScreen(Context context) {
        super(context);
        mContext = context;
        initViews(context);
    }

    private void initViews(Context context) {
        setFocusable(true);
        setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (null != focusImageView) {
                    if (hasFocus) {
                        focusImageView.setVisibility(View.VISIBLE);
                    } else {
                        focusImageView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        // Label and overlay start hidden and are not added as children here; LocalScreen adds them
        // after creating its surface.
        infoTextView = new TextView(context);
        infoTextView.setVisibility(View.INVISIBLE);

        focusImageView = new ImageView(context);
        focusImageView.setVisibility(View.INVISIBLE);
    }

    public FrameLayout getView() {
        return this;
    }

    public void setLayoutParams(int width, int height) {

        // Both dimensions shrink by one pixel and the result is centred, e.g. 320x240 gives
        // 319x239.
        surfaceParams = new FrameLayout.LayoutParams(width - 1, height - 1);
        surfaceParams.gravity = Gravity.CENTER;

        // The local user's surface is sized by the subclass
        if (UserManager.GetInstance().GetLocalUserID() != userId) {
            surfaceView.setLayoutParams(surfaceParams);
        }

        // The overlay always gets these params, even when the local user's surface keeps the size
        // its subclass chose.
        focusImageView.setLayoutParams(surfaceParams);
    }

    // Only the video surface is shown or hidden, not the whole screen
    public void setVisibility(int visibility) {
        surfaceView.setVisibility(visibility);
    }

    public void setBackgroundResource(int resid) {
        if (resid != NULL_INT) {
            super.setBackgroundResource(resid);
        }
    }

    /**
     * The frame and focus backgrounds are applied at once, but the surface and progress ids are
     * only stored in fields for subclasses; any argument equal to NULL_INT leaves its current
     * value.
     */
    public void setBackgroundResource(int backgroundid, int focusBackgroundid,
                                      int surfaceviewbgid, int progressbgid) {
        if (backgroundid != NULL_INT) {
            super.setBackgroundResource(backgroundid);
        }

        if (focusBackgroundid != NULL_INT) {
            focusImageView.setBackgroundResource(focusBackgroundid);
        }

        if (surfaceviewbgid != NULL_INT) {
            this.surfaceviewbgid = surfaceviewbgid;
        }

        if (progressbgid != NULL_INT) {
            this.progressbgid = progressbgid;
        }
    }

    public void setProgressBackground(int progressbgid) {

    }

    public void setTextParamAndBg(LayoutParams layoutParams, int backgroundId, int color) {
        infoTextView.setBackgroundResource(backgroundId);
        infoTextView.setTextColor(color);
        infoTextView.setLayoutParams(layoutParams);
        infoTextView.setPadding(15, 0, 15, 0);
        infoTextView.setGravity(Gravity.CENTER);
    }

    public abstract void closeVideo();

    /**
     * GONE gives up the surface's layout space, unlike INVISIBLE; restartVideo makes it VISIBLE
     * again.
     */
    public void pauseVideo() {
        surfaceView.setVisibility(GONE);
    }

    public void restartVideo() {
        surfaceView.setVisibility(VISIBLE);
    }

    protected void setUserInfo(long uid) {
        // userId is set even when the user is not found, and the label then keeps its old text.
        this.userId = uid;
        RoomUserInfo user = UserManager.GetInstance().GetUser(uid);
        if (null != user) {
            String nickName = user.strNickName;
            // With several video channels, the channel number is appended to the name
            if (user.vclmgr.getChannelCount() > 1) {
                // mediaId counts from zero, so the label shows it plus one: a user with two
                // channels shown on mediaId 1 gets the nickname followed by " 2".
                nickName += " " + (mediaId + 1);
            }
            // This tests the original field, so a null nickname gives an empty label instead of
            // the concatenated text.
            infoTextView.setText(user.strNickName == null ? "" : nickName);
        }
    }

    protected void setUserInfo(RoomUserInfo userinfo) {
        String nickname = userinfo.strNickName;
        // A null nickname leaves the label untouched, and an empty one falls back to strUserName.
        if (nickname != null) {
            infoTextView.setText(TextUtils.isEmpty(nickname) ? userinfo.strUserName
                    : nickname);
        }
    }

    public void openVideo(long userID, byte mediaId) {
    }
}
