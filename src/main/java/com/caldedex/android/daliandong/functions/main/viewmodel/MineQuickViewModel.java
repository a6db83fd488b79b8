/*
 * Handles quick reports by passing add, delete, icon-fetch and save-to-home-page requests to one
 * MineQuickRepository built with the inherited LOADING_STATUS. Each request has a MutableLiveData
 * getter. Three of them carry Boolean outcomes for add, save and delete, and one carries icon
 * data.
 */
package com.caldedex.android.daliandong.functions.main.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.caldedex.android.daliandong.functions.base.LoadingViewModel;
import com.caldedex.android.daliandong.network.vo.IconBean;
import com.caldedex.android.daliandong.network.vo.SaveEntity;
import com.caldedex.android.daliandong.repository.MineQuickRepository;

import java.util.List;
import java.util.Map;

public class MineQuickViewModel extends LoadingViewModel {

    /**
     * Package-visible, unlike the repository fields of the other view models, so classes in this
     * package can reach it directly.
     */
    MineQuickRepository mineQuickRepository;

    public MineQuickViewModel() {
        mineQuickRepository = new MineQuickRepository(LOADING_STATUS);
    }

    /**
     * The name here differs from the repository method: the list is passed to saveToFirstPage.
     */
    public void saveCustomReportList(List<SaveEntity> mData) {
        mineQuickRepository.saveToFirstPage(mData);
    }

    /**
     * The request map is passed on without checks, so its keys must match what the repository
     * reads.
     */
    public void addQuickReport(Map<String, Object> request) {
        mineQuickRepository.addQuickReport(request);
    }

    public void getIcons() {
        mineQuickRepository.getIcons();
    }

    public void deleteQuickReport(String reportId) {
        mineQuickRepository.deleteQuickReport(reportId);
    }

    public MutableLiveData<Boolean> getAddReportLiveData() {
        return mineQuickRepository.getAddReportLiveData();
    }

    public MutableLiveData<IconBean> getIconLiveData() {
        return mineQuickRepository.getIconLiveData();
    }

    /**
     * The getter name differs from the repository method it wraps, which is getSaveListLiveData.
     */
    public MutableLiveData<Boolean> getSaveCustomReportListLiveData() {
        return mineQuickRepository.getSaveListLiveData();
    }

    public MutableLiveData<Boolean> getDeleteQuickReportLiveData() {
        return mineQuickRepository.getDeleteQuickReportLiveData();
    }
}
