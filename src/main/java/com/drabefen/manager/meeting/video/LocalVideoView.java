/*
 * Captures local camera frames, hands each one to the native video device, and keeps the capture
 * settings in step with stored config. The constructor loads the settings, then opens camera 0 and
 * applies them. Applying them picks a supported preview size, frame-rate range and pixel format,
 * writes the chosen size and format back into the shared VideoParam, and pushes it to the native
 * layer. Surface callbacks re-bind or reopen the camera when the surface is created and release it
 * when the surface is destroyed. setVideoParam re-applies new settings and saves them.
 */
package com.drabefen.manager.meeting.video;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.drabefen.manager.config.ConfigEntity;
import com.drabefen.manager.config.ConfigService;
import com.drabefen.nativeapi.adaptor.VideoParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.VideoDevice;

import java.util.List;
import java.util.Locale;

/**
 * 图像采集控制类
 */
public class LocalVideoView extends SurfaceView implements SurfaceHolder.Callback {
	private final static String TAG = "video";
	private Camera mCamera = null;
	private Context mContext = null;
	private VideoParam videoParam = null;
	private SurfaceHolder currentHolder = null;
    /**
     * Build.MODEL substrings checked by isSpecialDevice; a match sets bVSlip on the applied
     * params.
     */
    private String[] deviceModes = {"Nexus",};

	public LocalVideoView(Context context) {
		super(context);
		// The holder must exist before openCamera, which binds the preview display to
		// currentHolder.
		initSurfaceHolder();
		// mContext is set before getVideoParam and openCamera, which both use it to load config
		// and show toasts.
		mContext = context;		
		
		videoParam = getVideoParam();
		
		openCamera();
	}

	private void initSurfaceHolder() {
		currentHolder = getHolder();
		currentHolder.addCallback(this);
	}

	/**
	 * Does nothing when no camera is open, so callers may invoke it before openCamera succeeds.
	 * The preview is stopped while settings change and restarted at the end.
	 */
	private void setCameraParam(VideoParam videoParam) throws Exception {
		if (mCamera == null || videoParam == null) {
			return;
		}
		Camera.Parameters parameters = mCamera.getParameters();
		
		List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
		List<Integer> previewFormats = parameters.getSupportedPreviewFormats();
		List<int[]> previewFpsRanges = parameters.getSupportedPreviewFpsRange();
		
		mCamera.stopPreview();
		
		setPreviewSize(previewSizes, parameters, videoParam);
		
		// Takes the last supported fps range and uses its first and last values as min and max.
		int[] previewFpsRange = previewFpsRanges.get(previewFpsRanges.size() - 1);
		parameters.setPreviewFpsRange(previewFpsRange[0], 
								      previewFpsRange[previewFpsRange.length - 1]);
        Log.i(TAG, "set fps range min : " + previewFpsRange[0] + ", max : " + previewFpsRange[previewFpsRange.length - 1]);
			
		setPreviewFormats(previewFormats, parameters, videoParam);
		
		// In portrait, the preview display and the rotation parameter are both turned by 90
		// degrees.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			parameters.set("orientation", "portrait");
			parameters.set("rotation", 90);
		    mCamera.setDisplayOrientation(90);
		}
		
		mCamera.setParameters(parameters);

		// Each non-empty preview frame goes to the native layer with a timestamp in whole seconds.
		mCamera.setPreviewCallback(new Camera.PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] data, Camera camera) {
				if (data == null || data.length == 0) {
					return;
				}
                VideoDevice.getInstance().WriteVideoSample(System.currentTimeMillis() / 1000, data, data.length);
			}
		});
		mCamera.startPreview();
	}
	

	/**
	 * Also overwrites videoParam's width and height with the chosen size, so later saving and
	 * applying use the real preview size.
	 */
	private void setPreviewSize(final List<Camera.Size> previewSizes, Camera.Parameters parameters, final VideoParam videoParam) {
		Log.i(TAG, "start setPreviewSize : width=" + videoParam.nWidth + ", " + "height=" + videoParam.nHeigth);
			
		Camera.Size currentSize = null;

		// pick the largest supported size that fits within the requested one
		for (Camera.Size size : previewSizes) {
			if (size.width <= videoParam.nWidth && size.height <= videoParam.nHeigth) {
				if (currentSize == null){
					currentSize = size;
				} else if (currentSize.width <= size.width && currentSize.height <= size.height) {
					currentSize = size;
				}
			}
		}
		// none fits, so fall back to the smallest supported size
		if (currentSize == null) {
			for (Camera.Size size : previewSizes) {
				// Example: a 100x100 request against 1280x720, 640x480 and 320x240 fits none, so
				// the smallest area, 320x240, is used.
				if (currentSize == null || size.width * size.height < currentSize.width * currentSize.height) {
					currentSize = size;
				}
			}
		}
		Log.i(TAG, "[find]... setPreviewSize width=" + currentSize.width + ", height=" + currentSize.height);

		videoParam.nWidth = currentSize.width;
		videoParam.nHeigth = currentSize.height;
		
		parameters.setPreviewSize(currentSize.width, currentSize.height);
	}

	/**
	 * NV21 is preferred over YV12, each with its own colour-space code. If neither is supported,
	 * the format is left unchanged and applyVideoParam is not called.
	 */
	private void setPreviewFormats(List<Integer> previewFormats, Camera.Parameters parameters, VideoParam videoParam) {
		if (previewFormats.contains(android.graphics.ImageFormat.NV21)) {
			Log.i(TAG, "ImageFormat : NV21");
			parameters.setPreviewFormat(android.graphics.ImageFormat.NV21);
			applyVideoParam(videoParam, 9);
		} else if (previewFormats.contains(android.graphics.ImageFormat.YV12)) {
			Log.i(TAG, "ImageFormat : YV12");
			parameters.setPreviewFormat(android.graphics.ImageFormat.YV12);
			applyVideoParam(videoParam, 2);
		}
	}
	

	private void applyVideoParam(VideoParam videoParam, int videoCsp) {
		videoParam.nVideoCsp = videoCsp;
		videoParam.bVSlip = isSpecialDevice();
		// Uses the field's frame rate, not the argument's. Example: 10 fps gives a key-frame
		// interval of 20.
		videoParam.nKeyFrameInterval = 2 * this.videoParam.nFrameRate;
		
		// Encoder id is forced to 3 whatever the config held.
		if (videoParam.nEncoderID != 3) {
			videoParam.nEncoderID = 3;
		}
		
		ConfDataContainer.getInstance().ApplyVideoParam(videoParam);
	}

    private boolean isSpecialDevice() {
        String model = Build.MODEL;
        for (int i = 0; i < deviceModes.length; ++ i) {
            if (!TextUtils.isEmpty(model) && model.contains(deviceModes[i])) {
                return true;
            }
        }
        return false;
    }
	

	/**
	 * Clears the preview callback before stopping, so no frame is written after release. Nulling
	 * mCamera lets surfaceCreated reopen it later.
	 */
	public void closeCamera() {
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	public void openCamera() {
		try {
			// With no camera, a localized toast is shown and mCamera stays null.
			if ( Camera.getNumberOfCameras() <= 0 ){
				boolean isZh = isZh();
				if ( isZh ) {
					Toast.makeText(mContext, "对不起，没有检测到摄像头。", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, "The camera is not exist.", Toast.LENGTH_SHORT).show();
				}
				return;
			}
			// Only camera id 0 is opened.
			mCamera = Camera.open(0);
			mCamera.setPreviewDisplay(currentHolder);

			setCameraParam(videoParam);			
		} catch (Exception e) {
			Log.i(TAG, "open camera exctption", e);
			if (mCamera != null)
				mCamera.release();
			mCamera = null;
			boolean isZh = isZh();			
			if (isZh) {
				Toast.makeText(mContext, "对不起，请检查您的摄像头权限是否打开。", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "Please check permission with camera. ", Toast.LENGTH_SHORT).show();
			}
				
			return;
		}
	}
	
	

	/**
	 * Chooses the Chinese toast text when the locale's language code ends with "zh".
	 */
	private boolean isZh() {
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if (language.endsWith("zh"))
			return true;
		else
			return false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		this.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Blocks the calling thread for 100 ms before touching the camera.
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// A camera that is still open is re-bound to the new holder and reconfigured. Otherwise it
		// is opened fresh.
		if (mCamera != null) {
			try {
				mCamera.setPreviewDisplay(holder);

				setCameraParam(videoParam);
			} catch (Exception e) {
				e.printStackTrace();				
			}
		} else {
			openCamera();	
		}		
	}
	

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		closeCamera();
	}

	/**
	 * 设置视频参数
	 * 
	 * @param videoParam
	 *            视频参数
	 */
	public void setVideoParam(VideoParam videoParam) {
		// The field is replaced first, so later surface callbacks reapply these settings.
		this.videoParam = videoParam;		
		
		try {
			setCameraParam(videoParam);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Saved after setCameraParam, so an open camera's adjusted size is what gets stored.
		saveConfig(videoParam);
	}

	/**
	 * 保存配置
	 * 
	 * @param videoParam
	 */
	private void saveConfig(VideoParam videoParam) {
		ConfigEntity configEntity = ConfigService.getConfigEntityInstance();
		configEntity.vedioFrameRate = videoParam.nFrameRate;
		configEntity.vedioBitrate = videoParam.nBitrate;
		// Stored as "W*H". getVideoParam splits on the same "*" separator.
		configEntity.vedioSize = videoParam.nWidth + "*" + videoParam.nHeigth;
		configEntity.nCodec = videoParam.nEncoderID;
		ConfigService.SaveConfig(mContext);
	}

	/**
	 * Native settings form the base, with zero frame rate falling back to 10 and zero bitrate to
	 * 128000. A saved config with a nonzero frame rate then overrides rate, bitrate, codec and
	 * size. Example: native 0 fps with saved 15 fps and "640*480" yields 15 fps at 640x480.
	 */
	private VideoParam getVideoParam() {
		ConfigEntity configEntity = ConfigService.LoadConfig(mContext);	
		
		VideoParam videoParam = new VideoParam();
		VideoParam currentVideoParam = ConfConfig.getInstance().
				ReadVideoParam((byte) 0);

		if (currentVideoParam != null) {
			Log.i(TAG, "update VideoSetting width = " + currentVideoParam.nWidth + ", height = "
					+ currentVideoParam.nHeigth);
			Log.i(TAG, "nBitrate" + currentVideoParam.nBitrate + ", nFrameRate=" + currentVideoParam.nFrameRate);
			videoParam.nFrameRate = (currentVideoParam.nFrameRate == 0) ? 10:currentVideoParam.nFrameRate;
			videoParam.nBitrate = (currentVideoParam.nBitrate == 0) ? 128000:currentVideoParam.nBitrate;
			videoParam.nWidth = currentVideoParam.nWidth;
			videoParam.nHeigth = currentVideoParam.nHeigth;
			videoParam.nEncoderID = 3;
		}
		
		if (configEntity.vedioFrameRate != 0) {
			videoParam.nFrameRate = configEntity.vedioFrameRate;
			videoParam.nBitrate = configEntity.vedioBitrate;
			videoParam.nEncoderID = configEntity.nCodec;
			String[] vedioSize = configEntity.vedioSize.split("\\*");
			videoParam.nWidth = Integer.parseInt(vedioSize[0]);
			videoParam.nHeigth = Integer.parseInt(vedioSize[1]);
		}
		return videoParam;
	}

}
