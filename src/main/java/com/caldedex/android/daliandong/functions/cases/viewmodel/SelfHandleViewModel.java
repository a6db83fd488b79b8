/*
 * Backs a self-handle form that saves a record, keeps a temporary draft and deletes that draft
 * after commit, all through SelfHandleRepository. CommonRepository handles photo and video uploads
 * and reloads media by id. Earlier media are split into "previous" and "after" sets, each with its
 * own request and LiveData. Every request returns nothing, and its outcome is read from the getter
 * backed by the same repository instance.
 */
package com.caldedex.android.daliandong.functions.cases.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.graphics.Bitmap;

import com.caldedex.android.daliandong.functions.base.LoadingViewModel;
import com.caldedex.android.daliandong.repository.CommonRepository;
import com.caldedex.android.daliandong.repository.SelfHandleRepository;

import java.util.List;
import java.util.Map;

public class SelfHandleViewModel extends LoadingViewModel {

    private SelfHandleRepository selfHandleRepository = new SelfHandleRepository(LOADING_STATUS);

    private CommonRepository commonRepository = new CommonRepository(LOADING_STATUS);

    /**
     * Saves the params together with an id; the result is read from getSavedLiveData.
     */
    public void save(Map<String, Object> params, String id){
        selfHandleRepository.save(params, id);
    }

    /**
     * Draft save, without an id; the result is read from getSavedTempLiveData.
     */
    public void saveTemp(Map<String, Object> params) {
        selfHandleRepository.saveTemp(params);
    }

    public MutableLiveData<Boolean> getSavedLiveData() {
        return selfHandleRepository.getSavedLiveData();
    }

    public MutableLiveData<Boolean> getSavedTempLiveData() {
        return selfHandleRepository.getSavedTempLiveData();
    }

    public MutableLiveData<Boolean> getDeleteDataAfterCommit() {
        return selfHandleRepository.getDeleteDataAfterCommit();
    }

    /**
     * Removes a draft by its id; the result is read from getDeleteDataAfterCommit.
     */
    public void deleteTemp(String tempId) {
         selfHandleRepository.deleteTempAfterCommit(tempId);
    }

    /*上传图片*/
    public void uploadPhoto(String path, String type) {
        commonRepository.uploadictures(path,type);
    }

    /**
     * Returns the repository's file LiveData as a Bitmap stream.
     */
    public MutableLiveData<Bitmap> getPicture(){
        return  commonRepository.getFileLiveData();
    }

    public MutableLiveData<String> getUploadedIdLiveData(){
        return commonRepository.getUploadedIdLiveData();
    }

    /**
     * 上传视频
     * @param filepath 地址
     * @param  type 类型
     * @param videoName 视频名称
     */
    public void uploadVideo(String filepath,String type, String videoName) {
        commonRepository.uploadVideo(filepath,type,videoName);
    }

    public MutableLiveData<String> getVideoIdLiveData() {
        return commonRepository.getVideoIdLiveData();
    }

    /**
     * Takes a list of picture ids; the loaded list of strings is read from getPreviousPicLiveData,
     * and the "after" set uses its own pair of methods.
     */
    public void getPreviousPictures(List<String> picIds) {
         commonRepository.getPreviousPictures(picIds);
    }

    public void getAfterPictures(List<String> picIds) {
         commonRepository.getAfterPictures(picIds);
    }

    public void getPreviousVideo(String videoId) {
        commonRepository.getPreviousVideo(videoId);
    }

    public void getAfterVideo(String videoId) {
        commonRepository.getAfterVideo(videoId);
    }

    public MutableLiveData<List<String>> getPreviousPicLiveData() {
        return commonRepository.getPreviousPicLiveData();
    }

    public MutableLiveData<List<String>> getAfterPicLiveData() {
        return commonRepository.getAfterPicLiveData();
    }

    public MutableLiveData<String> getPreviousVideoLiveData() {
        return commonRepository.getPreviousVideoLiveData();
    }

    public MutableLiveData<String> getAfterVideoLiveData() {
        return commonRepository.getAfterVideoLiveData();
    }
}
