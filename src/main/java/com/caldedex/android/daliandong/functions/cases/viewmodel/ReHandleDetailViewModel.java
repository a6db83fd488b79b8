/*
 * Serves a re-handle screen. The detail load and commit go through CaseDetailRepository, and
 * picture uploads go through CommonRepository, both built with the inherited LOADING_STATUS.
 * Results are read from the getters on the same repository instances. getRehandleCaseBean reads
 * the repository's rehandleDetailData field directly.
 */
package com.caldedex.android.daliandong.functions.cases.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.caldedex.android.daliandong.functions.base.LoadingViewModel;
import com.caldedex.android.daliandong.network.vo.CaseDetailInfoBean;
import com.caldedex.android.daliandong.network.vo.RehandleDetailBean;
import com.caldedex.android.daliandong.repository.CaseDetailRepository;
import com.caldedex.android.daliandong.repository.CommonRepository;

import java.util.Map;

public class ReHandleDetailViewModel extends LoadingViewModel {

    private CaseDetailRepository caseDetailRepository = new CaseDetailRepository(LOADING_STATUS);
    private CommonRepository commonRepository = new CommonRepository(LOADING_STATUS);


    public void getDetailInfo(String id,String type){
        caseDetailRepository.getReHandleDetailInfo(id,type);
    }

    public MutableLiveData<CaseDetailInfoBean>getInfoLiveData(){
        return caseDetailRepository.getInfoLiveData();
    }

    public MutableLiveData<RehandleDetailBean> getRehandleCaseBean() {
        return caseDetailRepository.rehandleDetailData;
    }

    /**
     * The params map is passed through unchanged; the outcome is read from getCommitResult.
     */
    public void commitReHandler(Map<String, Object> params){
        caseDetailRepository.commitReHandler(params);
    }

    public MutableLiveData<Boolean> getCommitResult(){
        return caseDetailRepository.getCommitResult();
    }

    public void uploadPictures(String filePath,String type){
        commonRepository.uploadictures(filePath, type);
    }

    public MutableLiveData<String> getUploadedIdLiveData(){
        return commonRepository.getUploadedIdLiveData();
    }
}
