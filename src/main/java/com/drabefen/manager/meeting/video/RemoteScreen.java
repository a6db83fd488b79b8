/*
 * Shows one remote user's video on a SurfaceView inside a BaseScreen, with a placeholder
 * background and a progress indicator while frames load. openVideo moves a tracked state from none
 * to started: it registers a remote render on the surface and starts receiving that user's media.
 * pauseVideo and restartVideo move between started and paused, and closeVideo tears everything
 * down and returns to none. A render notification hides the placeholder shortly after frames begin
 * arriving. Progress is shown by a plain ProgressBar unless setProgressBarResource has installed
 * an animated image, which then takes over.
 */
package com.drabefen.manager.meeting.video;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.drabefen.manager.application.BaseApplication;
import com.drabefen.nativeapi.interfaces.MultiAVMP;
import com.drabefen.nativeapi.interfaces.VideoRenderManager;
import com.drabefen.nativeapi.interfaces.VideoRenderNotify;

/**
 * 用户视频展示控制类
 *
 */
public class RemoteScreen extends BaseScreen {

	private Context mContext;
	private static final int STATE_NONE = 0;
	private static final int STATE_START = 1;
	private static final int STATE_PAUSE = 2;
	private int state = STATE_NONE;
	private ProgressBar progressBar;
	/**
	 * Ensures a render notification schedules showVideoRunnable only once per load. It is reset on
	 * each open or pause.
	 */
	private boolean loadFinish = false;
	
	private ImageView progressImageView = null;
	private Animation progressAnimation = null;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public RemoteScreen(Context context) {
		super(context);
		mContext = context;
		initViews(context);
	}

	/**
	 * Clears the placeholder background and hides whichever progress indicator is in use.
	 */
	class showVideoRunnable implements Runnable {

		@Override
		public void run() {
			surfaceView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			if (progressImageView == null) {
				progressBar.setVisibility(View.GONE);
			} else {
				setProgressState(false);		
			}
		}

	}
	
	private void initViews(Context context) {
		surfaceView = new SurfaceView(context);
		surfaceView.setVisibility(View.GONE);

		progressBar = new ProgressBar(context);
		progressBar.setVisibility(View.GONE);
		progressBar.setIndeterminate(true);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		progressBar.setLayoutParams(layoutParams);
		
		// The surface is added before the overlays, so the focus image, info text and progress bar
		// draw above it.
		addView(surfaceView, 0, 0);
		addView(focusImageView);
		addView(infoTextView);
		addView(progressBar);
	}

	@Override
	public void setProgressBackground(int resId) {
		progressBar.setIndeterminateDrawable(mContext.getResources().getDrawable(resId));
	}
	
	/**
	 * Once called, progressImageView is non-null, and every progress toggle in this class uses it
	 * instead of progressBar.
	 */
	public void setProgressBarResource(int surfaceViewBgId, int progressBgId){
		progressImageView = new ImageView(mContext);
		progressImageView.setImageResource(surfaceViewBgId);
		progressAnimation = AnimationUtils.loadAnimation(BaseApplication.getContext(), progressBgId);
       	LinearInterpolator progressLine = new LinearInterpolator();
       	progressAnimation.setInterpolator(progressLine);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		progressImageView.setLayoutParams(layoutParams);
		progressImageView.setVisibility(View.GONE);
		addView(progressImageView);
	}
	
	private void setProgressState(boolean start){
		if (start){
			progressImageView.setVisibility(View.VISIBLE);
			progressImageView.startAnimation(progressAnimation);
		} else {
			progressImageView.setVisibility(View.GONE);
			progressImageView.clearAnimation();
		}
	}
	
	@Override
	public void openVideo(long userId, byte mediaId) {
		// Repeated opens are ignored until closeVideo clears the flag.
		if (openVideo) {
			return;
		}
		openVideo = true;
		surfaceView.setVisibility(View.VISIBLE);
		infoTextView.setVisibility(View.VISIBLE);
		// A paused screen only resumes receiving; no new render is registered.
		if (state == STATE_PAUSE) {
			restartVideo();
		} else if (state == STATE_NONE) {
			if (surfaceviewbgid != -1) {
				surfaceView.setBackgroundResource(surfaceviewbgid);
			}
			if (progressImageView == null) {
				progressBar.setVisibility(View.VISIBLE);
			} else {
				setProgressState(true);
			}
			
			loadFinish = false;
			VideoRenderNotify notify = new VideoRenderNotify() {

				@Override
				public void OnVideoRenderNotify(long remoteViewId, long userId) {
					if (!loadFinish) {
						loadFinish = true;
						Handler handler = new Handler();
						handler.postDelayed(new showVideoRunnable(), 800);
					}
				}

			};
			this.mediaId = mediaId;

			state = STATE_START;
			setUserInfo(userId);
			// The render id returned here is what StartRecvMedia, pauseVideo and closeVideo
			// address, so the render must be added before receiving starts.
			rederId = VideoRenderManager.getInstance().AddRemoteRender(userId, mediaId, surfaceView, notify);
			MultiAVMP.getInstance().StartRecvMedia(userId, (byte) 2, this.mediaId, rederId);
	
			VideoRenderManager.getInstance().SetRemoteRenderDisplayMode(rederId, 2);
			Log.i("screen", "open remote video");
			Log.i("screen", "Remote Screen openVideo , userId : " + userId + ", mediaId : " + this.mediaId + ", rederId : " + rederId);
		}
	}

	@Override
	public void closeVideo() {
		if (!openVideo) {
			return;
		}
		Log.i("screen", "close remote video");
		surfaceView.setVisibility(View.GONE);
		infoTextView.setVisibility(View.GONE);
		
		if (progressImageView == null) {
			progressBar.setVisibility(View.GONE);
		} else {
			setProgressState(false);
		}
		Log.i("screen", "userId : " + userId + ", mediaId : " + mediaId + ", rederId : " + rederId);
		// Receiving is stopped before the render is removed. Zeroed ids and STATE_NONE make the
		// next openVideo do a full setup.
		MultiAVMP.getInstance().StopRecvMedia(userId, (byte) 2, mediaId);
		VideoRenderManager.getInstance().RemoveRemoteRender(rederId);
		userId = 0;
		rederId = 0;
		mediaId = 0;
		openVideo = false;
		state = STATE_NONE;
	}

	@Override
	public void pauseVideo() {
		if (state != STATE_START) {
			return;
		}
		// Resetting loadFinish lets the next render notification after restart hide the progress
		// indicator shown below.
		loadFinish = false;
		// The last rendered picture becomes the surface background before the surface is hidden.
		curBitmap = VideoRenderManager.getInstance().GetRemoteRenderPicture(rederId);	
		surfaceView.setBackgroundDrawable(new BitmapDrawable(curBitmap));
	
		MultiAVMP.getInstance().PauseRecvMedia(userId, (byte) 2, mediaId, true);
		state = STATE_PAUSE;
		surfaceView.setVisibility(View.GONE);
		if (progressImageView == null) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			setProgressState(true);
		}	
		Log.i("screen", "pause remote video");
		Log.i("screen", "userId : " + userId + ", mediaId : " + mediaId + ", rederId : " + rederId);
	}

	@Override
	public void restartVideo() {
		// Only a paused screen resumes. The progress indicator stays up until the next render
		// notification posts showVideoRunnable.
		if (state != STATE_PAUSE) {
			return;
		}
		MultiAVMP.getInstance().PauseRecvMedia(userId, (byte) 2, mediaId, false);
		state = STATE_START;
		surfaceView.setVisibility(View.VISIBLE);
		Log.i("screen", "restart remote video");
		Log.i("screen", "userId : " + userId + ", mediaId : " + mediaId + ", rederId : " + rederId);
	}

}
