/*
 * Owns the single Android Camera used for local video: it opens a camera by index, sets preview
 * size, frame rate range, pixel format and orientation from a VideoParam, and passes every preview
 * frame to the native VideoDevice. One instance is made on the first getInstance call and keeps
 * that call's Context, and its constructor builds the starting VideoParam from the conference
 * defaults and the saved config. Each open method returns at once while a camera is held, so
 * closeCamera must run before a reopen, as switchCamera does. The resolved size, pixel format and
 * encoder are pushed to the native conference data, and setVideoParam also saves them to the
 * config.
 */
package com.drabefen.manager.meeting.video;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.Toast;

import com.drabefen.manager.config.ConfigEntity;
import com.drabefen.manager.config.ConfigService;
import com.drabefen.nativeapi.adaptor.VideoParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.VideoDevice;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class CameraControl {
    private final String TAG = "CameraControl";
    private static CameraControl instance;
    /**
     * Index given to Camera.open when two or more cameras exist; callers store the facing
     * constants here, so back is 0 and front is 1, and switchCamera flips between them.
     */
    private int curIndex = 0;
    private Camera mCamera = null;
    private Context mContext = null;
    /**
     * Current settings; setCameraParam rewrites their size, colour space and encoder fields in
     * place.
     */
    private VideoParam videoParam = null;
    /**
     * Model substrings that turn on bVSlip in applyVideoParam; a model name that contains any
     * entry counts.
     */
    private String[] deviceModes = new String[] { "Nexus" };

    /**
     * Built on the first call; later calls ignore their context and return the same object.
     */
    public static CameraControl getInstance(Context context) {
        if (instance == null) {
            instance = new CameraControl(context);
        }
        return instance;
    }

    private CameraControl(Context context) {
        mContext = context;
        this.videoParam = getVideoParam();
    }

    public void openCamera(SurfaceView mSurfaceView) {
        // A camera is already held, so nothing is reopened or reconfigured, even when another
        // surface is passed.
        if (null != mCamera) {
            return;
        }
        try {

            final int cameraCount = Camera.getNumberOfCameras();
            // With exactly one camera, index 0 is opened whatever curIndex holds; with two or
            // more, curIndex is used.
            switch (cameraCount) {
                case 0:
                    if (isZh()) {
                        Toast.makeText(mContext, "对不起，没有检测到摄像头。", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(mContext, "The camera is not exist.",
                                Toast.LENGTH_SHORT).show();
                    }
                    return;
                case 1:
                    mCamera = Camera.open(0);
                    // The surface is attached before setCameraParam, which ends by starting the
                    // preview.
                    mCamera.setPreviewDisplay(mSurfaceView.getHolder());
                    setCameraParam(videoParam);
                    return;
                default:
                    mCamera = Camera.open(curIndex);
                    break;
            }
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            setCameraParam(videoParam);
        } catch (Exception e) {
            // Any failure, whether opening, attaching the surface or setting parameters, ends in
            // the permission message; a partly opened camera is released and nulled so the null
            // check at the top does not block the next open.
            Log.i(TAG, "open camera exctption", e);
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
            if (isZh()) {
                Toast.makeText(mContext, "对不起，请检查您的摄像头权限是否打开。",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "Please check permission with camera. ",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void openCamera(SurfaceView mSurfaceView, int cameraId) {
        if (null != mCamera) {
            return;
        }
        // The requested index is kept even when the open fails or only one camera exists, and
        // switchCamera flips from it.
        curIndex = cameraId;
        try {
            final int cameraCount = Camera.getNumberOfCameras();
            switch (cameraCount) {
                case 0:
                    if (isZh()) {
                        Toast.makeText(mContext, "对不起，没有检测到摄像头。", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(mContext, "The camera is not exist.",
                                Toast.LENGTH_SHORT).show();
                    }
                    return;
                case 1:
                    mCamera = Camera.open(0);
                    mCamera.setPreviewDisplay(mSurfaceView.getHolder());
                    setCameraParam(videoParam);
                    return;
                default:
                    mCamera = Camera.open(curIndex);
                    break;
            }
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            setCameraParam(videoParam);
        } catch (Exception e) {
            Log.i(TAG, "open camera exctption", e);
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
            if (isZh()) {
                Toast.makeText(mContext, "对不起，请检查您的摄像头权限是否打开。",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "Please check permission with camera. ",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens without a preview surface; setCameraParam still starts the preview, and setPreview can
     * attach a surface later.
     */
    public void openCamera(int cameraId) {
        if (null != mCamera) {
            return;
        }
        curIndex = cameraId;
        try {

            final int cameraCount = Camera.getNumberOfCameras();
            switch (cameraCount) {
                case 0:
                    if (isZh()) {
                        Toast.makeText(mContext, "对不起，没有检测到摄像头。", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(mContext, "The camera is not exist.",
                                Toast.LENGTH_SHORT).show();
                    }
                    return;
                case 1:
                    mCamera = Camera.open(0);
                    setCameraParam(videoParam);
                    return;
                default:
                    mCamera = Camera.open(curIndex);
                    break;
            }
            setCameraParam(videoParam);
        } catch (Exception e) {
            Log.i(TAG, "open camera exctption", e);
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
            if (isZh()) {
                Toast.makeText(mContext, "对不起，请检查您的摄像头权限是否打开。",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "Please check permission with camera. ",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void closeCamera() {
        if (null != mCamera) {
            // The frame callback is cleared before preview stops, so no more samples go to
            // VideoDevice; nulling mCamera lets the open methods work again.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Only swaps the display surface of an open camera; an IOException is printed and not passed
     * on.
     */
    public void setPreview(SurfaceView mSurfaceView) {
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The facing constant is passed as the camera index, here 1; the back variants pass 0.
     */
    public void openFrontCamera() {
        openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public void openFrontCamera(SurfaceView mSurfaceView) {
        openCamera(mSurfaceView, Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public void openBackCamera() {
        openCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public void openBackCamera(SurfaceView mSurfaceView) {
        openCamera(mSurfaceView, Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * Does nothing when no camera is open. Otherwise it closes the camera and reopens it on the
     * other index; on a one-camera device camera 0 opens each time while curIndex still flips.
     */
    public void switchCamera(SurfaceView mSurfaceView) {
        if (mCamera == null) {
            return;
        }
        closeCamera();
        if (curIndex == Camera.CameraInfo.CAMERA_FACING_BACK) {
            curIndex = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            curIndex = Camera.CameraInfo.CAMERA_FACING_BACK;
        }
        openCamera(mSurfaceView, curIndex);
    }

    /**
     * Stores the new settings, applies them to an open camera and saves them even if applying
     * throws. setCameraParam writes the chosen preview size back into video, so with a camera open
     * the saved size is the one the camera accepted; with none open it is the requested one.
     */
    public void setVideoParam(VideoParam video) {
        videoParam = video;
        try {
            setCameraParam(video);
        } catch (Exception e) {
            e.printStackTrace();
        }
        saveConfig(video);
    }

    private void setCameraParam(VideoParam video) throws Exception {
        if (mCamera == null || video == null) {
            return;
        }
        // The supported lists are read first; new settings take effect only at setParameters, and
        // the preview restarts at the end.
        Parameters parameters = mCamera.getParameters();
        List<Size> sizes = parameters.getSupportedPreviewSizes();
        List<Integer> formats = parameters.getSupportedPreviewFormats();
        List<int[]> fpsRang = parameters.getSupportedPreviewFpsRange();

        mCamera.stopPreview();
        setPreviewSize(sizes, parameters, video);
        // Takes the last supported range; each entry holds a minimum and a maximum, read as its
        // first and last elements.
        int[] range = fpsRang.get(fpsRang.size() - 1);
        parameters.setPreviewFpsRange(range[0], range[range.length - 1]);

        Log.i(TAG, "set fps range min : " + range[0] + ", max : " + range[range.length - 1]);
        setPreviewFormats(formats, parameters, video);
        // In portrait the display is turned 90 degrees; in landscape the orientation is left as it
        // is.
        boolean isPortrait = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isPortrait) {
            parameters.set("orientation", "portrait");
            parameters.set("rotation", 90);
            mCamera.setDisplayOrientation(90);
        }
        mCamera.setParameters(parameters);
        // Every preview frame is passed to the native video device
        mCamera.setPreviewCallback(new PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                if ((data != null) && (data.length != 0)) {
                    // Timestamps are sent in whole seconds: a frame at 1234567 ms is sent as 1234.
                    long timestamp = System.currentTimeMillis();
                    VideoDevice.getInstance().WriteVideoSample(timestamp / 1000, data, data.length);
                }
            }
        });
        mCamera.startPreview();
    }

    // Picks the largest supported size that does not exceed the requested one
    private void setPreviewSize(List<Size> sizes, Parameters parameters, VideoParam video) {
        Log.i(TAG, "start setPreviewSize : width=" + video.nWidth + ", height=" + video.nHeigth);
        Size selectSize = null;
        for (Size size : sizes) {
            // Sizes wider or taller than the request are skipped.
            if (size.width > video.nWidth || size.height > video.nHeigth) {
                continue;
            }
            if (selectSize == null) {
                selectSize = size;
            } else if (selectSize.width <= size.width && selectSize.height <= size.height) {
                selectSize = size;
            }
        }
        if (selectSize == null) {
            // Nothing fits the request: fall back to the smallest supported size.
            for (Size size : sizes) {
                // Compared by area: for a 100x100 request with 176x144 and 320x240 supported,
                // 176x144 is chosen.
                if (selectSize == null
                        || size.width * size.height < selectSize.width * selectSize.height) {
                    selectSize = size;
                }
            }
        }
        Log.i(TAG, "[find]... setPreviewSize width=" + selectSize.width + ", height=" + selectSize.height);
        // The size is written back into the caller's VideoParam, so ApplyVideoParam and the saved
        // config get the real preview size.
        video.nWidth = selectSize.width;
        video.nHeigth = selectSize.height;
        parameters.setPreviewSize(selectSize.width, selectSize.height);
    }

    private void setPreviewFormats(List<Integer> formats, Parameters parameters, VideoParam video) {
        // NV21 is tried first; if neither NV21 nor YV12 is supported, the default format stays and
        // applyVideoParam is not called, so the native side is not updated.
        if (formats.contains(ImageFormat.NV21)) {
            Log.i(TAG, "ImageFormat : NV21");
            parameters.setPreviewFormat(ImageFormat.NV21);
            applyVideoParam(video, 9);
        } else if (formats.contains(ImageFormat.YV12)) {
            Log.i(TAG, "ImageFormat : YV12");
            parameters.setPreviewFormat(ImageFormat.YV12);
            applyVideoParam(video, 2);
        }
    }


    private void applyVideoParam(VideoParam video, int videoType) {
        video.nVideoCsp = videoType;

        video.bVSlip = isSpecialDevice();
        // This reads the frame rate from the stored videoParam field, not the argument; on every
        // call path in this class both are the same object. At 10 fps the interval is 20.
        video.nKeyFrameInterval = videoParam.nFrameRate * 2;

        // The encoder id is forced to 3 whatever was requested or saved.
        if (video.nEncoderID != 3) {
            video.nEncoderID = 3;
        }
        ConfDataContainer.getInstance().ApplyVideoParam(video);
    }


    private boolean isSpecialDevice() {
        String name = Build.MODEL;
        for (int i = 0; i < deviceModes.length; i++) {
            if (TextUtils.isEmpty(name) == false && name.contains(deviceModes[i])) {
                return true;
            }
        }
        return false;
    }

    private void saveConfig(VideoParam video) {
        ConfigEntity entity = ConfigService.getConfigEntityInstance();
        entity.vedioFrameRate = video.nFrameRate;
        entity.vedioBitrate = video.nBitrate;
        // Stored as width*height, e.g. 640*480, which getVideoParam splits on the asterisk.
        entity.vedioSize = video.nWidth + "*" + video.nHeigth;
        entity.nCodec = video.nEncoderID;
        ConfigService.SaveConfig(mContext);
    }

    private boolean isZh() {
        Locale locale = mContext.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Matches a language code ending in zh, such as zh itself.
        if (language.endsWith("zh")) {
            return true;
        } else {
            return false;
        }
    }

    // Saved settings override the conference defaults
    private VideoParam getVideoParam() {
        ConfigEntity config = ConfigService.LoadConfig(mContext);
        VideoParam local = new VideoParam();

        // Channel 0 conference defaults; a zero frame rate becomes 10 and a zero bitrate becomes
        // 128000.
        VideoParam param = ConfConfig.getInstance().ReadVideoParam((byte) 0);
        if (param != null) {
            Log.i(TAG, "update VideoSetting width = " + param.nWidth + ", height = " + param.nHeigth);
            Log.i(TAG, "nBitrate" + param.nBitrate + ", nFrameRate=" + param.nFrameRate);
            local.nFrameRate = param.nFrameRate == 0 ? 10 : param.nFrameRate;
            local.nBitrate = param.nBitrate == 0 ? 128000 : param.nBitrate;
            local.nWidth = param.nWidth;
            local.nHeigth = param.nHeigth;
            local.nEncoderID = 3;
        }

        // A non-zero saved frame rate means a saved config exists. It then sets frame rate,
        // bitrate, encoder and size together, so the fallbacks above no longer apply to them.
        if (config.vedioFrameRate != 0) {
            local.nFrameRate = config.vedioFrameRate;
            local.nBitrate = config.vedioBitrate;
            local.nEncoderID = config.nCodec;
            // The size text is split on the asterisk, e.g. 640*480 gives width 640 and height 480.
            String[] sizeSet = config.vedioSize.split("\\*");
            local.nWidth = Integer.parseInt(sizeSet[0]);
            local.nHeigth = Integer.parseInt(sizeSet[1]);
        }

        return local;
    }

}
