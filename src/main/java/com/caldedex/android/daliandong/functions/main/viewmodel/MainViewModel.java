/*
 * Home-screen view model that passes every request to one MainRepository and exposes that
 * repository's LiveData for task progress, templates and update info. The repository gets the
 * inherited LOADING_STATUS, so its requests drive the shared loading state. The request methods
 * return nothing; results come only through the getters.
 */
package com.caldedex.android.daliandong.functions.main.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.caldedex.android.daliandong.functions.base.LoadingViewModel;
import com.caldedex.android.daliandong.network.vo.ProgressListBean;
import com.caldedex.android.daliandong.network.vo.TemplateBean;
import com.caldedex.android.daliandong.network.vo.UpdateInfoBean;
import com.caldedex.android.daliandong.repository.MainRepository;

import java.util.List;

/**
 * <p>文件描述：首页数据<p>
 *
 */
public class MainViewModel extends LoadingViewModel {

    private MainRepository mainRepository;

    public MainViewModel() {
        mainRepository = new MainRepository(LOADING_STATUS);
    }

    public void getTaskProgress(String startDate, String endDate) {
        // Both date strings are passed to the repository unchanged, without any format checks
        // here.
        mainRepository.getTaskProgress(startDate, endDate);
    }

    public void getRecommendList() {
        mainRepository.getReCommmmendList();
    }

    public LiveData<List<ProgressListBean>> getProgressResult() {
        return mainRepository.getTaskProgressResult();
    }

    public LiveData<TemplateBean> getTempListLiveData() {
        return mainRepository.getTempListLiveData();
    }

    public void checkUpdate(int version) {
        mainRepository.checkUpdate(version);
    }

    /**
     * Unlike the other getters, this one returns the mutable type, so callers can also post values
     * into it.
     */
    public MutableLiveData<UpdateInfoBean.DBean> getAppInfoLiveData() {
        return mainRepository.getAppInfoLiveData();
    }
}
