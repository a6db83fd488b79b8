/*
 * Serves a handle screen. It covers two detail loads and two commit paths on CaseDetailRepository,
 * plus case signing and a user list by organisation id. Picture and video uploads go through
 * CommonRepository. Every request returns nothing, and its result is read from a getter on the
 * same repository instance. getHandleCaseBean reads the repository's rehandleDetailData field
 * directly instead of calling a getter.
 */
package com.caldedex.android.daliandong.functions.cases.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.caldedex.android.daliandong.functions.base.LoadingViewModel;
import com.caldedex.android.daliandong.network.vo.CaseDetailInfoBean;
import com.caldedex.android.daliandong.network.vo.DisposalentityBean;
import com.caldedex.android.daliandong.network.vo.RehandleDetailBean;
import com.caldedex.android.daliandong.repository.CaseDetailRepository;
import com.caldedex.android.daliandong.repository.CommonRepository;

import java.util.List;
import java.util.Map;

public class HandleDetailViewModel extends LoadingViewModel {

    private CaseDetailRepository caseDetailRepository = new CaseDetailRepository(LOADING_STATUS);
    private CommonRepository commonRepository = new CommonRepository(LOADING_STATUS);

    /**
     * Normal detail load; getSuperiorFactionDetailInfo below is the variant for the superior path,
     * taking the same id and type arguments.
     */
    public void getDetailInfo(String id, String type) {
        caseDetailRepository.getHandleDetailInfo(id,type);
    }
    public void getSuperiorFactionDetailInfo(String id, String type) {
        caseDetailRepository.getHandleSuperiorFactionDetailInfo(id,type);
    }

    /**
     * Result is read from getSignCaseLiveData.
     */
    public void signCase(String caseId) {
        caseDetailRepository.signCase(caseId);
    }

    public MutableLiveData<CaseDetailInfoBean>  getInfoLiveData() {
        return caseDetailRepository.getInfoLiveData();
    }

    public MutableLiveData<RehandleDetailBean> getHandleCaseBean() {
       return caseDetailRepository.rehandleDetailData;
    }

    public void commitHandle(Map<String, Object> params){
        caseDetailRepository.commitHandle(params);
    }
    /**
     * Second commit path; getCommitResult is the only commit-result getter this ViewModel offers.
     */
    public void commitsuperiorFaction(Map<String, Object> params){
        caseDetailRepository.commitsuperiorFaction(params);
    }

    public MutableLiveData<Boolean> getCommitResult(){
        return caseDetailRepository.getCommitResult();
    }

    public MutableLiveData<Boolean> getSignCaseLiveData(){
        return caseDetailRepository.getSignCaseLiveData();
    }

    public void uploadPictures(String filePath,String type){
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

    public MutableLiveData<String> getVideoIdLiveData() {
        return commonRepository.getVideoIdLiveData();
    }

    /**
     * Requests users for the given organisation id; the list is read from getUserListLiveData.
     */
    public void getUserList(String orgId) {
        caseDetailRepository.getUserList(orgId);
    }

    public MutableLiveData<List<DisposalentityBean>> getUserListLiveData() {
        return caseDetailRepository.getUserListLiveData();
    }
}
