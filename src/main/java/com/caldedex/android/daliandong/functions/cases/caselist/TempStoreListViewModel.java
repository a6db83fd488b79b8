/*
 * Thin view model that forwards list, delete and detail requests to one CaseListRepository. Its
 * getters hand out that repository's LiveData, so results the repository posts reach whoever
 * observes them.
 */
package com.caldedex.android.daliandong.functions.cases.caselist;

import android.arch.lifecycle.MutableLiveData;

import com.caldedex.android.daliandong.functions.base.LoadingViewModel;
import com.caldedex.android.daliandong.network.vo.TempListBean;
import com.caldedex.android.daliandong.network.vo.TempStoreDetailBean;
import com.caldedex.android.daliandong.repository.CaseListRepository;

public class TempStoreListViewModel extends LoadingViewModel {

    /**
     * Built with the inherited LOADING_STATUS, so this view model and the repository hold the same
     * loading-status reference.
     */
    private CaseListRepository caseListRepository = new CaseListRepository(LOADING_STATUS);

    public void getTempStoreList() {
        caseListRepository.getTempList();
    }

    public void deleteTemp(String tempId) {
        caseListRepository.deleteTemp(tempId);
    }

    public void getTempInfo(String tempId) {
        caseListRepository.getTempDetailInfo(tempId);
    }

    /**
     * Carries the temp list requested by getTempStoreList, under a different name than the
     * repository getter.
     */
    public MutableLiveData<TempListBean> getCaseListBeanLiveData() {
        return caseListRepository.getTempBeanLiveData();
    }

    /**
     * Emits true or false per deleteTemp call. The activity uses it to decide whether to reload.
     */
    public MutableLiveData<Boolean> getTempDeleteLiveData() {
        return caseListRepository.getTempDeleteLiveData();
    }

    public MutableLiveData<TempStoreDetailBean> getTempStoreDetailBeanMutableLiveData() {
        return caseListRepository.getTempStoreDetailBeanMutableLiveData();
    }


}
