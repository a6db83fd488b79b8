/*
 * Serves the verify screen. The detail load and verify commit go through CaseDetailRepository, and
 * picture uploads go through CommonRepository. Requests return nothing, and results are read from
 * getters on the same repository instances. The detail screen in this document observes
 * getVerifyDetailBeanMutableLiveData, not getInfoLiveData.
 */
package com.caldedex.android.daliandong.functions.cases.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.caldedex.android.daliandong.functions.base.LoadingViewModel;
import com.caldedex.android.daliandong.network.vo.CheckDetialBean;
import com.caldedex.android.daliandong.network.vo.VerifyDetailBean;
import com.caldedex.android.daliandong.repository.CaseDetailRepository;
import com.caldedex.android.daliandong.repository.CommonRepository;

import java.util.Map;

public class VerifyDetailViewModel extends LoadingViewModel {

    private CaseDetailRepository caseDetailRepository = new CaseDetailRepository(LOADING_STATUS);

    private CommonRepository commonRepository = new CommonRepository(LOADING_STATUS);

    public void getDetailInfo(String id, String type) {
        caseDetailRepository.getVerDetailInfo(id, type);
    }

    /**
     * Returns the repository's check-detail LiveData of type CheckDetialBean.
     */
    public MutableLiveData<CheckDetialBean> getInfoLiveData() {
        return caseDetailRepository.getCheckDetailLiveData();
    }

    public void commitVerify(Map<String,Object> params) {
        caseDetailRepository.commitVerify(params);
    }

    public MutableLiveData<Boolean> getCommitResult() {
        return caseDetailRepository.getCommitResult();
    }

    /**
     * The type string is passed through unchanged; the returned id is read from
     * getUploadedIdLiveData.
     */
    public void uploadPictures(String filePath,String type){
        commonRepository.uploadictures(filePath, type);
    }

    public MutableLiveData<String> getUploadedIdLiveData(){
        return commonRepository.getUploadedIdLiveData();
    }

    public MutableLiveData<VerifyDetailBean>getVerifyDetailBeanMutableLiveData(){
        return caseDetailRepository.getVerifyDetailBeanMutableLiveData();
    }
}
