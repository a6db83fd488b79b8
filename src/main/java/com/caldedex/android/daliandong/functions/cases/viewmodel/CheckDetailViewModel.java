/*
 * Serves a check screen. Detail loading and the check commit go through CaseDetailRepository, and
 * picture and video uploads go through CommonRepository. Each request returns nothing, and its
 * result is read from the paired getter on the same repository instance: detail, commit result,
 * uploaded picture id or video id.
 */
package com.caldedex.android.daliandong.functions.cases.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.caldedex.android.daliandong.functions.base.LoadingViewModel;
import com.caldedex.android.daliandong.network.vo.CheckDetialBean;
import com.caldedex.android.daliandong.repository.CaseDetailRepository;
import com.caldedex.android.daliandong.repository.CommonRepository;

import java.util.Map;

public class CheckDetailViewModel extends LoadingViewModel {

    /**
     * Built with the inherited LOADING_STATUS, like the upload repository below.
     */
    private CaseDetailRepository caseDetailRepository = new CaseDetailRepository(LOADING_STATUS);

    private CommonRepository commonRepository = new CommonRepository(LOADING_STATUS);

    public void getDetailInfo(String id,String type){
        caseDetailRepository.getCheckDetailInfo(id, type);
    }

    public MutableLiveData<CheckDetialBean> getInfoLiveData(){
      return caseDetailRepository.getCheckDetailLiveData();
    }

    /**
     * The params map is passed through unchanged; success or failure is read from getCommitResult.
     */
    public void commitCheck(Map<String,Object> params){
        caseDetailRepository.commitCheck(params);
    }
    public MutableLiveData<Boolean>getCommitResult(){
      return  caseDetailRepository.getCommitResult();
    }

    public void uploadPictures(String filePath,String type){
        // The repository method name is used exactly as it stands; the returned id comes through
        // getUploadedIdLiveData.
        commonRepository.uploadictures(filePath, type);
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

    /**
     * 上传视频的Id
     */
    public LiveData<String> getVideoIdLiveData() {
        return commonRepository.getVideoIdLiveData();
    }


}
