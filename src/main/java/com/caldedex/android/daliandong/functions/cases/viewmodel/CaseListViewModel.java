/*
 * Gives a screen five case lists through one CaseListRepository. Each request method only starts a
 * load and returns nothing, and the result is read from the matching LiveData getter, which
 * returns what the same repository instance exposes. The re-handle and check lists share the
 * CaseListBean type, and the handle and superior lists share HandleListBean.
 */
package com.caldedex.android.daliandong.functions.cases.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.caldedex.android.daliandong.functions.base.LoadingViewModel;
import com.caldedex.android.daliandong.network.vo.CaseListBean;
import com.caldedex.android.daliandong.network.vo.HandleListBean;
import com.caldedex.android.daliandong.network.vo.VerifyListBean;
import com.caldedex.android.daliandong.repository.CaseListRepository;

public class CaseListViewModel extends LoadingViewModel {

    /**
     * The only repository here, built with the inherited LOADING_STATUS, so requests and getters
     * always refer to the same instance.
     */
    private CaseListRepository caseListRepository = new CaseListRepository(LOADING_STATUS);

    public void getReHandleList() {
        caseListRepository.getReHandleList();
    }

    public void getVerifyList() {
        caseListRepository.getVerifyList();
    }
    public void getHandleList() {
        caseListRepository.getHandleList();
    }

    public void getCheckList(){
        caseListRepository.getCheckList();
    }

    public void getSuperiorFactionList() {
        caseListRepository.getSuperiorFactionList();
    }

    public MutableLiveData<CaseListBean> getReHandleListBeanLiveData() {
        return caseListRepository.getReHandleListBeanLiveData();
    }

    public MutableLiveData<VerifyListBean> getVerifyBeanLiveData(){
        return caseListRepository.getVerifyBeanLiveData();
    }

    public MutableLiveData<HandleListBean> getHandleBeanLiveData(){
        return caseListRepository.getHandleBeanLiveData();
    }

    public MutableLiveData<CaseListBean> getCheckBeanLiveData(){
        return caseListRepository.getCheckBeanLiveData();
    }

    public MutableLiveData<HandleListBean> getSuperiorFactionLiveData(){
        return caseListRepository.getSuperiorFactionLiveData();
    }
}
