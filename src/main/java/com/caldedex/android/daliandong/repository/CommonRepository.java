/*
 * Uploads pictures and videos as multipart requests and publishes the file id the server returns.
 * It also downloads stored attachments by id into a folder of the app cache and publishes their
 * local paths. Uploads go through apiService and downloads through apiFileService. Each request
 * raises the caller's shared loading flag, runs on the io scheduler and delivers on the main
 * thread, and LoadingObserver clears the flag. A downloaded file is written inside the stream,
 * before its path is delivered.
 */
package com.caldedex.android.daliandong.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.graphics.Bitmap;
import android.util.Log;

import com.caldedex.android.daliandong.network.RxRequestHelper;
import com.caldedex.android.daliandong.network.service.ApiFileService;
import com.caldedex.android.daliandong.network.service.ApiService;
import com.caldedex.android.daliandong.network.vo.UploadPicBean;
import com.caldedex.android.daliandong.network.vo.UploadVideoBean;
import com.caldedex.android.daliandong.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 附件：图片 / 视频的上传，以及暂存案件附件的下载
 */
public class CommonRepository {

    private static final String TAG = "CommonRepository";
    /**
     * Downloaded attachments go to this folder of the app cache.
     */
    private static final String DOWNLOAD_DIR = "attachments";

    private ApiService apiService;
    private ApiFileService apiFileService;
    private MutableLiveData<Boolean> loadingStatus;
    /**
     * Holds only the latest id; an observer that is inactive while several uploads finish sees
     * only the last one.
     */
    private MutableLiveData<String> uploadedIdLiveData;
    private MutableLiveData<String> videoIdLiveData;
    private MutableLiveData<List<String>> previousPicLiveData;
    private MutableLiveData<List<String>> afterPicLiveData;
    private MutableLiveData<String> previousVideoLiveData;
    private MutableLiveData<String> afterVideoLiveData;
    private MutableLiveData<Bitmap> fileLiveData;

    /**
     * The argument must be a MutableLiveData&lt;Boolean&gt;, shared with the caller to show
     * loading.
     */
    public CommonRepository(LiveData liveData) {
        // Throws ClassCastException at construction if the argument is not a MutableLiveData.
        this.loadingStatus = (MutableLiveData<Boolean>) liveData;
        apiService = RxRequestHelper.getInstance().getRxWebService();
        apiFileService = RxRequestHelper.getInstance().getRxWebFileService();
        uploadedIdLiveData = new MutableLiveData<>();
        videoIdLiveData = new MutableLiveData<>();
        previousPicLiveData = new MutableLiveData<>();
        afterPicLiveData = new MutableLiveData<>();
        previousVideoLiveData = new MutableLiveData<>();
        afterVideoLiveData = new MutableLiveData<>();
        fileLiveData = new MutableLiveData<>();
    }

    /**
     * 上传图片
     *
     * @param path picture file
     * @param type attachment kind ("report", "handle", "check"), sent as header "t"
     */
    public void uploadictures(String path, String type) {
        loadingStatus.setValue(true);
        // The path is not checked here; a missing file only shows up when OkHttp writes the
        // request body, and it then arrives through onError.
        File file = new File(path);
        Map<String, String> headers = new HashMap<>();
        headers.put("t", type);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        apiService.uploadPhoto(headers, part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<UploadPicBean>(TAG, " 图片上传失败 ： ", loadingStatus) {
                    @Override
                    public void onNext(UploadPicBean uploadPicBean) {
                        Log.e(TAG, " 图片上传成功 ： " + uploadPicBean.getId());
                        uploadedIdLiveData.setValue(uploadPicBean.getId());
                    }
                });
    }

    /**
     * 上传视频
     *
     * @param videoPath video file
     * @param thumbPath its thumbnail (JPEG)
     * @param type      attachment kind, sent as header "t" and as the description
     */
    public void uploadVideo(String videoPath, String thumbPath, String type) {
        loadingStatus.setValue(true);
        File video = new File(videoPath);
        File thumb = new File(thumbPath);
        // Two parts named "video" and "thumb"; the thumbnail is always labelled image/jpeg.
        MultipartBody.Part videoPart = MultipartBody.Part.createFormData("video", video.getName(),
                RequestBody.create(MediaType.parse("video/*"), video));
        MultipartBody.Part thumbPart = MultipartBody.Part.createFormData("thumb", thumb.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), thumb));
        apiService.uploadVideo(type, RequestBody.create(MediaType.parse("text/plain"), type), videoPart, thumbPart)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<UploadVideoBean>(TAG, " 视频上传失败 ： ", loadingStatus) {
                    @Override
                    public void onNext(UploadVideoBean uploadVideoBean) {
                        Log.e(TAG, " 视频上传成功 ： " + uploadVideoBean.getId());
                        videoIdLiveData.setValue(uploadVideoBean.getId());
                    }
                });
    }

    /**
     * 暂存案件：整改前图片，下载到本地后发布文件路径（与 ids 同序）
     */
    public void getPreviousPictures(List<String> picIds) {
        downloadPictures(picIds, previousPicLiveData);
    }

    /**
     * 暂存案件：整改后图片
     */
    public void getAfterPictures(List<String> picIds) {
        downloadPictures(picIds, afterPicLiveData);
    }

    /**
     * 暂存案件：整改前视频，发布本地文件路径
     */
    public void getPreviousVideo(String videoId) {
        downloadVideo(videoId, previousVideoLiveData);
    }

    /**
     * 暂存案件：整改后视频
     */
    public void getAfterVideo(String videoId) {
        downloadVideo(videoId, afterVideoLiveData);
    }

    private void downloadPictures(List<String> picIds, MutableLiveData<List<String>> target) {
        loadingStatus.setValue(true);
        // concatMap downloads one id at a time in list order, so the paths line up with picIds:
        // ids [a, b] give [.../a.jpg, .../b.jpg]. toList turns the stream into a Single, so the
        // result reaches LoadingObserver through onSuccess. An empty list publishes an empty list,
        // and a null list makes fromIterable throw at once. One failed download fails the whole
        // batch, and nothing is published.
        Observable.fromIterable(picIds)
                .concatMap(id -> apiFileService.downloadPicture(id)
                        .map(body -> saveToFile(body, id + ".jpg")))
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<List<String>>(TAG, " 图片下载失败 ： ", loadingStatus) {
                    @Override
                    public void onNext(List<String> paths) {
                        target.setValue(paths);
                    }
                });
    }

    private void downloadVideo(String videoId, MutableLiveData<String> target) {
        loadingStatus.setValue(true);
        // Saved as videoId + ".mp4", so fetching the same id again, whether as the before or the
        // after video, overwrites the same file.
        apiFileService.downloadVideo(videoId)
                .map(body -> saveToFile(body, videoId + ".mp4"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<String>(TAG, " 视频下载失败 ： ", loadingStatus) {
                    @Override
                    public void onNext(String path) {
                        target.setValue(path);
                    }
                });
    }

    /**
     * Writes the body to the app cache (runs on the io thread) and returns the file's path.
     */
    private static String saveToFile(ResponseBody body, String fileName) throws IOException {
        // Utils.getContext supplies the Context for the cache directory; the system may delete
        // files there when storage runs low.
        File dir = new File(Utils.getContext().getCacheDir(), DOWNLOAD_DIR);
        if (!dir.exists()) {
            // If the folder still cannot be made, FileOutputStream below throws and the download
            // ends in onError.
            dir.mkdirs();
        }
        // An existing file with the same name is truncated and overwritten.
        File file = new File(dir, fileName);
        // try-with-resources closes the output, the input and the body in reverse order even when
        // copying fails; an IOException then leaves map and reaches onError.
        try (ResponseBody b = body;
             InputStream in = b.byteStream();
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of stream, and each pass writes exactly the len bytes just
            // read.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        // This absolute path is what the LiveData observers receive.
        return file.getAbsolutePath();
    }

    public MutableLiveData<String> getUploadedIdLiveData() {
        return uploadedIdLiveData;
    }

    public MutableLiveData<String> getVideoIdLiveData() {
        return videoIdLiveData;
    }

    public MutableLiveData<List<String>> getPreviousPicLiveData() {
        return previousPicLiveData;
    }

    public MutableLiveData<List<String>> getAfterPicLiveData() {
        return afterPicLiveData;
    }

    public MutableLiveData<String> getPreviousVideoLiveData() {
        return previousVideoLiveData;
    }

    public MutableLiveData<String> getAfterVideoLiveData() {
        return afterVideoLiveData;
    }

    /**
     * Nothing fills this one; downloaded pictures arrive as paths in the list LiveData above.
     */
    public MutableLiveData<Bitmap> getFileLiveData() {
        return fileLiveData;
    }
}
