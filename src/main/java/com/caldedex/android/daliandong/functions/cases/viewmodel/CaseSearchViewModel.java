/*
 * Backs case search with two repositories, both built with the inherited LOADING_STATUS. Attribute
 * and category lists come from CasesRepository, while the search queries go to CaseListRepository.
 * The two search methods differ only in which repository query they call, and getCaseListLiveData
 * is the only result getter offered for either.
 */
package com.caldedex.android.daliandong.functions.cases.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.caldedex.android.daliandong.functions.base.LoadingViewModel;
import com.caldedex.android.daliandong.network.vo.CaseAttrBean;
import com.caldedex.android.daliandong.network.vo.CaseCategoryBean;
import com.caldedex.android.daliandong.network.vo.CaseListBean;
import com.caldedex.android.daliandong.repository.CaseListRepository;
import com.caldedex.android.daliandong.repository.CasesRepository;

import java.util.List;
import java.util.Map;

/**
 * 功能：案件查询的viewModel
 */
public class CaseSearchViewModel extends LoadingViewModel {
     private CasesRepository casesRepository = new CasesRepository(LOADING_STATUS);
     private CaseListRepository  caseListRepository= new CaseListRepository(LOADING_STATUS);

    public void getAttribute() {
        casesRepository.getAttribute();
    }
    /**
     * Pass the parent category id; the returned list is read from getCategoryLiveData, not from
     * this call.
     */
    public void getCaseCategory(String parentId){
        casesRepository.getCaseCategory(parentId);
    }

    public MutableLiveData<List<CaseAttrBean>> getAttrLiveData(){
        return  casesRepository.getAttrLiveData();
    }

    public MutableLiveData<List<CaseCategoryBean>> getCategoryLiveData(){
        return  casesRepository.getCategoryLiveData();
    }

    /**
     * The params map is passed through unchanged; results are read from getCaseListLiveData.
     */
    public void searchResult(Map<String, Object> params){
        caseListRepository.queryCaseList(params);
    }
    public void searchSelfCaseResult(Map<String, Object> params){
        caseListRepository.querySelfCaseList(params);
    }

    public MutableLiveData<CaseListBean>getCaseListLiveData(){
       return caseListRepository.getCaseListBeanLiveData();
    }
}
