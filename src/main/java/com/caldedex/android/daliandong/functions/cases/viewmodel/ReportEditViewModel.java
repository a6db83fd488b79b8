/*
 * Supplies the pick lists for a new report form from one CasesRepository. The location lists form
 * a chain: a street id selects communities, and a community id selects grids. Attributes and
 * categories are loaded separately, with categories keyed by a parent id. Each request only starts
 * a load, and the list is read from the matching LiveData getter.
 */
package com.caldedex.android.daliandong.functions.cases.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.caldedex.android.daliandong.functions.base.LoadingViewModel;
import com.caldedex.android.daliandong.network.vo.CaseAttrBean;
import com.caldedex.android.daliandong.network.vo.CaseCategoryBean;
import com.caldedex.android.daliandong.network.vo.CaseCommunityBean;
import com.caldedex.android.daliandong.network.vo.CaseGridBean;
import com.caldedex.android.daliandong.network.vo.CaseStreetBean;
import com.caldedex.android.daliandong.repository.CasesRepository;

import java.util.List;

/**
 * 功能：新增上报的viewModel
 */
public class ReportEditViewModel extends LoadingViewModel {

     /**
      * Built with the inherited LOADING_STATUS; every getter below reads from this one instance.
      */
     private CasesRepository casesRepository = new CasesRepository(LOADING_STATUS);

    /**
     * 获取街道列表
     */
    public void getStreets() {
        casesRepository.getStreets();
    }

    /**
     * Takes a street id from the street list; the communities are read from getCommuLiveData.
     */
    public void getComminity(String streetId) {
        casesRepository.queryComminity(streetId);
    }

    /**
     * Takes a community id from the community list; grids are read from getGridLiveData.
     */
    public void getGrid(String communityId) {
        casesRepository.getGrid(communityId);
    }

    public void getAttribute() {
        casesRepository.getAttribute();
    }
    public void getCaseCategory(String parentId){
        casesRepository.getCaseCategory(parentId);
        }

    public MutableLiveData<List<CaseStreetBean>> getStreetLiveData(){
        return  casesRepository.getStreetLiveData();
    }

    public MutableLiveData<List<CaseCommunityBean>> getCommuLiveData(){
        return  casesRepository.getCommuLiveData();
    }

    public MutableLiveData<List<CaseGridBean>> getGridLiveData(){
        return  casesRepository.getGridLiveData();
    }

    public MutableLiveData<List<CaseAttrBean>> getAttrLiveData(){
        return  casesRepository.getAttrLiveData();
    }

    public MutableLiveData<List<CaseCategoryBean>> getCategoryLiveData(){
        return  casesRepository.getCategoryLiveData();
    }


}
