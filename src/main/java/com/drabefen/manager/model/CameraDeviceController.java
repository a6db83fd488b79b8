/*
 * Drives the device camera through the legacy Camera API and feeds preview frames, together with
 * their video parameters, to the native video layer. Opening loads saved or default VideoParam
 * values, opens a camera id, sets its orientation, then matches preview size, fps range, format
 * and focus to the device and restarts the preview on the stored SurfaceHolder. Each preview frame
 * goes to VideoDevice with a timestamp in seconds. The parameters are saved back to ConfigService
 * and pushed to ConfDataContainer at several points. mCamera, mCurrentCameraId, videoParam and
 * surfaceViewHolder are shared by all these steps, so the camera must be open before a holder or
 * parameters take effect.
 */
package com.drabefen.manager.model;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.drabefen.manager.config.ConfigEntity;
import com.drabefen.manager.config.ConfigService;
import com.drabefen.manager.util.LogUtil;
import com.drabefen.nativeapi.adaptor.VideoParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;
import com.drabefen.nativeapi.interfaces.VideoDevice;

import java.io.File;
import java.util.List;

/**
 * 摄像头管理类
 */
public class CameraDeviceController {
    /**
     * Singleton created lazily by getInstance; its state persists across open/close cycles.
     */
    private static CameraDeviceController instance;
    private static String TAG = "CameraDeviceController";

    // no-changeable
    private final static int CAMERA_COUNT_DEFAULT = 2;
    private final static int DEFAULT_MAX_FRAMERATE = 30;
    private final static int DEFAULT_REAR_CAMERA_ID = 0;
    private final static int DEFAULT_FRONT_CAMERA_ID = 1;

    private MeetingRoomConfState meetingRoomConfState;
    /**
     * Working video parameters; loaded by the public openCamera and changed in place by
     * orientation, size and format setup.
     */
    private VideoParam videoParam;


    private Camera mCamera;
    /**
     * Defaults to 0, the rear id, until a camera is first opened; openLastCamera reopens whichever
     * id is stored here.
     */
    private int mCurrentCameraId;

    /**
     * Static and set by both open entry points; decides the portrait or landscape orientation
     * branch.
     */
    private static boolean screenIsPort;


    public static CameraDeviceController getInstance() {
        if (instance == null) {
            instance = new CameraDeviceController();
        }
        return instance;
    }

    void setMeetingRoomConfState(MeetingRoomConfState meetingRoomConfState) {
        this.meetingRoomConfState = meetingRoomConfState;
    }


    /**
     * 设置摄像头分辨率等有关参数，同时将参数同步到视频对象
     *
     * @param param 摄像头参数
     */
    void setVideoParam(VideoParam param) {
        try {
            setCameraParam(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置相机配置参数：分辨率、帧率范围、预览格式和对焦模式，然后重新开始预览
     */
    private void setCameraParam(VideoParam videoParam) throws Exception {

        // Nothing is applied before a camera is open or parameters are loaded.
        if (mCamera == null || videoParam == null) {
            return;
        }

        Camera.Parameters parameters = mCamera.getParameters();

        // 获取设备的分辨率列表
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        // 获取设置支持的格式列表
        List<Integer> previewFormats = parameters.getSupportedPreviewFormats();
        // 获取设备参数列表
        List<int[]> supportedPreviewFpsRange = parameters.getSupportedPreviewFpsRange();

        // 停止预览
        mCamera.stopPreview();
        // 设置分辨率
        setPreviewSize(previewSizes, parameters, videoParam);

        // 使用支持列表中的最后一个帧率范围
        int[] preParam = supportedPreviewFpsRange.get(supportedPreviewFpsRange.size() - 1);
        // Takes the first and last values of the last supported range as min and max.
        parameters.setPreviewFpsRange(preParam[0], preParam[preParam.length - 1]);

        Log.i(TAG, "set fps range min : " + preParam[0] + ", max : " + preParam[preParam.length - 1]);

        // 设置相机支持格式
        setPreviewFormats(previewFormats, parameters, videoParam);

        // 设置自动对焦
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous video focus is set only on the rear camera and only if the device lists it.
        if (isRearCamera() && focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }

        // Size, fps and format are committed in one setParameters call, and the preview is
        // restarted after this through setSurfaceViewHolder.
        mCamera.setParameters(parameters);

        //set the displayorientation after set Camera parameter,if not will be an Anomaly.
        setSurfaceViewHolder(this.surfaceViewHolder);

        // 同时也需要同步处理视频参数，分辨率最大为640*480
        this.videoParam.nWidth = videoParam.nWidth > 640 ? 640 : videoParam.nWidth;
        // Copies the chosen preview size into the field, capped at 640x480; when param is the
        // field itself this just clamps it.
        this.videoParam.nHeigth = videoParam.nHeigth > 480 ? 480 : videoParam.nHeigth;

    }

    /**
     * 需要单独处理预览方向的机型
     */
    private String[] deviceModes = new String[]{"Nexus"};
    /**
     * Remembered so preview and callback can be reattached after camera switches or parameter
     * changes; only stored while a camera is open.
     */
    private SurfaceHolder surfaceViewHolder;

    private void setDisplayOrientation() {
        if (mCamera == null)
            return;

        // Models matched by isSpecialDevice get fixed angles whatever screenIsPort says: rear 90,
        // front 270.
        if (isSpecialDevice()) {
            if (isRearCamera()) {
                //后置
                mCamera.setDisplayOrientation(90);
                videoParam.bVSlip = false;
            } else {
                //前置
                mCamera.setDisplayOrientation(270);
                // 设置旋转角度，图像不反转
                videoParam.rotationAngle = 270;
                videoParam.bVSlip = false;
            }
        } else {

            // Portrait always previews at 90, but the angle passed to the encoder is 90 for the
            // rear camera and 270 for the front.
            if (screenIsPort) {
                // 竖屏时画面方向为90或270
                mCamera.setDisplayOrientation(90);

                if (isRearCamera()) {
                    videoParam.rotationAngle = 90;
                } else {
                    videoParam.rotationAngle = 270;
                }
            } else {
                // other's device, the frame orientation is 0
                mCamera.setDisplayOrientation(0);
                videoParam.rotationAngle = 0;
            }
        }
        // Pushes the updated rotation to the native side right away, before size and format are
        // chosen.
        ConfDataContainer.getInstance().ApplyVideoParam(videoParam);
    }

    /**
     * 设置不超过请求尺寸的最大预览分辨率
     */
    private void setPreviewSize(List<Camera.Size> previewSizes, Camera.Parameters parameters, VideoParam param) {

        Log.i(TAG, "start setPreviewSize : width=" + param.nWidth + ", height=" + param.nHeigth);

        Camera.Size tmpSize = null;
        for (Camera.Size size : previewSizes) {

            // Sizes larger than the request in either dimension are skipped.
            if (size.width > param.nWidth || size.height > param.nHeigth) {
                continue;
            }

            // A candidate replaces the current choice only if it is at least as large in both
            // dimensions. For example, a request of 640x480 with the list 320x240, 640x480,
            // 800x600 ends at 640x480.
            if (tmpSize == null || (tmpSize.width <= size.width && tmpSize.height <= size.height)) {
                tmpSize = size;
            }
        }

        // If no size fits the request, the current preview size is kept.
        if (tmpSize == null) {
            // In that case param is overwritten below with the camera's current preview size, even
            // if it is larger than requested.
            tmpSize = parameters.getPreviewSize();
        }
        Log.i(TAG, "[find]... setPreviewSize width=" + tmpSize.width + ", height=" + tmpSize.height);

        param.nWidth = tmpSize.width;
        param.nHeigth = tmpSize.height;
        parameters.setPreviewSize(tmpSize.width, tmpSize.height);
    }

    /**
     * 设置摄像头的格式
     *
     * @param formats    摄像头支持格式列表
     * @param parameters 系统摄像头对象
     */
    private void setPreviewFormats(List<Integer> formats, Camera.Parameters parameters, VideoParam param) {
        // NV21 is preferred over YV12; if the device supports neither, no format is set and
        // applyVideoParam is not called.
        if (formats.contains(ImageFormat.NV21)) {
            Log.i(TAG, "ImageFormat : NV21");
            parameters.setPreviewFormat(ImageFormat.NV21);
            // The number passed is the colour-space code stored in nVideoCsp for the chosen
            // format.
            applyVideoParam(param, 9);
        } else if (formats.contains(ImageFormat.YV12)) {
            Log.i(TAG, "ImageFormat : YV12");
            parameters.setPreviewFormat(ImageFormat.YV12);
            applyVideoParam(param, 2);
        }
    }

    private void applyVideoParam(VideoParam param, int format) {
        param.nVideoCsp = format;
        param.bVSlip = isSpecialDevice();
        // The key-frame interval is two times the frame rate, for example 60 frames at 30 fps. The
        // encoder id is then forced to 3.
        param.nKeyFrameInterval = param.nFrameRate * 2;
        if (param.nEncoderID != 3) {
            param.nEncoderID = 3;
        }
        ConfDataContainer.getInstance().ApplyVideoParam(param);
    }


    /**
     * 广播本地视频
     *
     * @param isBroadcast 是否广播
     */
    public void broadcastLocalVideo(boolean isBroadcast) {
        // State 2 is sent when broadcasting and 0 when stopping; stopping also moves back to the
        // front camera.
        int videoState = isBroadcast ? 2 : 0;

        if (!isBroadcast) {
            switchRearAndFrontCamera(true);
        }

        if (null != meetingRoomConfState) {
            long userID = UserModel.getInstance().getLocalUser().getUserID();
            meetingRoomConfState.UserVideoState(userID, (byte) 0, (byte) videoState);
        }
    }

    private boolean isSpecialDevice() {
        String deviceModel = Build.MODEL;
        // Matches when the device model contains any entry of deviceModes as a substring.
        for (int i = 0; i < deviceModes.length; i++) {
            if (!TextUtils.isEmpty(deviceModel) && deviceModel.contains(deviceModes[i]))
                return true;
        }
        return false;
    }


    /**
     * 是否拥有多个摄像头
     *
     * @return true 有多个    false    只有一个
     */
    public boolean hasMultipleCameras() {
        // Two or more cameras count as multiple; this is what gates switching and choosing a
        // camera id.
        return Camera.getNumberOfCameras() >= CAMERA_COUNT_DEFAULT;
    }


    public boolean isRearCamera() {
        return mCurrentCameraId == DEFAULT_REAR_CAMERA_ID;
    }


    /**
     * 打开上次的相机
     *
     * @param isPortrait true:纵向 ， false:横向
     */
    public void openLastCamera(Context context, boolean isPortrait) {

        // Does not reload videoParam, so it relies on an earlier openCamera(Context, boolean)
        // having loaded it.
        screenIsPort = isPortrait;
        openCamera(context, mCurrentCameraId);
    }


    /**
     * 打开相机
     *
     * @param isPortrait true:纵向 启用90或270方向 ，  false:横向 启用0角度
     */
    public void openCamera(Context con, boolean isPortrait) {
        LogUtil.i(TAG, " Camera Device open ! ");

        //get the last save videoParam
        screenIsPort = isPortrait;
        // Loads saved or default parameters first so setCameraParam has values to apply, then
        // always opens the front camera.
        videoParam = getVideoParam(con);

        openCamera(con, DEFAULT_FRONT_CAMERA_ID);
    }

    private void openCamera(int cameraId) {
        // A camera that is already open is left as it is, so callers must close or release it
        // first.
        if (mCamera != null) {
            LogUtil.d(TAG, "Camera has be opened! please close it and try again...");
            return;
        }
        try {
            if (hasMultipleCameras()) {
                mCamera = Camera.open(cameraId);
                this.mCurrentCameraId = cameraId;
            } else {
                // Devices with one camera always use the rear id, whatever was requested.
                mCamera = Camera.open(DEFAULT_REAR_CAMERA_ID);
                this.mCurrentCameraId = DEFAULT_REAR_CAMERA_ID;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "Camera has be opened! please close it and try again...");
        }
        // Runs even if Camera.open threw; it then returns early because mCamera is still null.
        setDisplayOrientation();
    }

    private void openCamera(Context con, int cameraId) {
        try {
            openCamera(cameraId);
            setCameraParam(videoParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Saves and applies the parameters after the open attempt, even if opening failed.
        if (videoParam != null) {
            saveConfig(videoParam, con);
        }
    }

    /**
     * 切换摄像头
     */
    public void switchRearAndFrontCamera(boolean broadcast) {
        // 设备只有一个时不提供切换功能
        if (!hasMultipleCameras() || mCamera == null) {
            return;
        }
        // Returns early when the camera already matches the target: front for true, rear for
        // false.
        if (mCurrentCameraId == (broadcast ? DEFAULT_FRONT_CAMERA_ID : DEFAULT_REAR_CAMERA_ID)) {
            return;
        }
        try {
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
        // Reopens through the id-only overload, which sets orientation but does not save the
        // config; parameters and preview are then reapplied.
        openCamera(broadcast ? DEFAULT_FRONT_CAMERA_ID : DEFAULT_REAR_CAMERA_ID);
        setVideoParam(videoParam);
        if (this.surfaceViewHolder != null) {
            setSurfaceViewHolder(this.surfaceViewHolder);
        }
    }

    /**
     * 摄像头拍照
     */
    private Uri CamereImageCapture(Context context, String path) {
        closeCamera();
        Uri imageUri = Uri.fromFile(new File(path, "temp_photo.jpg"));
        try {
            Intent intent = new Intent();
            // 指定开启系统相机的Action
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        openCamera(context, mCurrentCameraId);
        return imageUri;
    }

    public void setSurfaceViewHolder(SurfaceHolder surfaceViewHolder) {
        // Without an open camera the holder is not stored, so it must be set again after opening.
        if (mCamera == null)
            return;
        this.surfaceViewHolder = surfaceViewHolder;
        try {
            mCamera.stopPreview();
            mCamera.setPreviewDisplay(surfaceViewHolder);

            // 通过预览回调获取视频帧，同时将其写入视频对象
            mCamera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    if (data == null || data.length == 0)
                        return;

                    // 时间戳以秒为单位
                    long time = System.currentTimeMillis() / 1000;
                    // Each non-empty preview frame is passed whole with its byte length and a
                    // timestamp in whole seconds.
                    VideoDevice.getInstance().WriteVideoSample(time, data, data.length);
                }
            });
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭相机
     */
    public void closeCamera() {
        LogUtil.i(TAG, " Camera Device stopped and release ! ");
        if (mCamera != null) {
            try {
                //don't forget to remove the previewCallback,it will leak memory.
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            } catch (Exception e) {
                LogUtil.d(TAG, "close camera error !");
            }
        }
    }


    /**
     * 存储当前的视频参数，并将其应用到视频对象
     *
     * @param param   视频参数
     * @param context 上下文环境--config对象需要
     */
    private void saveConfig(VideoParam param, Context context) {
        ConfigEntity configEntity = ConfigService.getConfigEntityInstance();
        configEntity.vedioFrameRate = param.nFrameRate;
        configEntity.vedioBitrate = param.nBitrate;
        // Stored as "width*height"; getVideoParam splits on the literal star to read it back.
        configEntity.vedioSize = param.nWidth + "*" + param.nHeigth;
        configEntity.nCodec = param.nEncoderID;
        ConfigService.SaveConfig(context);
        ConfDataContainer.getInstance().ApplyVideoParam(param);
    }

    /**
     * 获取视频参数
     *
     * @param context 上下文环境
     * @return 视频参数
     */
    private VideoParam getVideoParam(Context context) {
        ConfigEntity configEntity = ConfigService.LoadConfig(context);

        VideoParam videoParam = new VideoParam();

        // default bitrate = 128 kb/s
        VideoParam cfgParam = ConfConfig.getInstance().ReadVideoParam((byte) 0);
        LogUtil.i(TAG, "update VideoSetting width = " + cfgParam.nWidth + ", height = " + cfgParam.nHeigth);
        LogUtil.i(TAG, "nBitrate" + cfgParam.nBitrate + ", nFrameRate=" + cfgParam.nFrameRate);

        // The configured frame rate is used only when the configured bitrate is exactly 384000;
        // otherwise 30 fps is used.
        videoParam.nFrameRate = cfgParam.nBitrate == 384 * 1000 ? cfgParam.nFrameRate : DEFAULT_MAX_FRAMERATE;
        // A configured bitrate of 0 becomes 128000.
        videoParam.nBitrate = cfgParam.nBitrate == 0 ? 128000 : cfgParam.nBitrate;

        videoParam.nWidth = cfgParam.nWidth > 640 ? 640 : cfgParam.nWidth;
        videoParam.nHeigth = cfgParam.nHeigth > 480 ? 480 : cfgParam.nHeigth;

        // Caps the bitrate by calcBitRate. For example, 640x480 at 30 fps computes about 719400,
        // so a default of 128000 is kept.
        videoParam.nBitrate = Math.min(videoParam.nBitrate, calcBitRate(videoParam.nWidth, videoParam.nHeigth, videoParam.nFrameRate));

        videoParam.nEncoderID = 3;

        // 已保存的配置优先
        if (configEntity.vedioFrameRate != 0) {
            // A saved config with a non-zero frame rate replaces every computed value, with no
            // 640x480 clamp or bitrate cap.
            videoParam.nFrameRate = configEntity.vedioFrameRate;
            videoParam.nBitrate = configEntity.vedioBitrate;
            videoParam.nEncoderID = configEntity.nCodec;

            // The saved size must have two numeric parts separated by a star; otherwise parsing
            // throws out of this method.
            String[] strSizes = configEntity.vedioSize.split("\\*");
            videoParam.nWidth = Integer.parseInt(strSizes[0]);
            videoParam.nHeigth = Integer.parseInt(strSizes[1]);
        }

        return videoParam;
    }

    /**
     * 计算码率值
     *
     * @param width     视频宽度
     * @param height    视频高度
     * @param frameRate 视频帧率
     */
    private int calcBitRate(int width, int height, int frameRate) {

        // Doubles the result each time the pixel count triples from 76800. For example, 320x240
        // gives a factor of 1 (10000 per fps), and 640x480 gives 4 pixels' worth, so a factor of
        // about 2.398.
        double budd = Math.pow(2, Math.log((double) (width * height) / 76800) / Math.log(3));
        double bitRate = budd * 10000 * frameRate;

        LogUtil.d(TAG, "the calc bitRate : " + bitRate + "  ----> : width" + width + ", height:" + height
                + ", frameRate:" + frameRate);

        return (int) bitRate;
    }
}
