/*
 * Thin layer between the version screen and MainRepository. A check request goes to the
 * repository, and the screen observes the repository's own LiveData for the answer.
 */
package com.caldedex.android.daliandong.functions.mine;

import android.arch.lifecycle.MutableLiveData;

import com.caldedex.android.daliandong.functions.base.LoadingViewModel;
import com.caldedex.android.daliandong.network.vo.UpdateInfoBean;
import com.caldedex.android.daliandong.repository.MainRepository;

public class VersionCheckViewModel extends LoadingViewModel {

    private MainRepository mainRepository;

    public VersionCheckViewModel() {
        // Passing LOADING_STATUS to the repository lets it report loading progress through this
        // view model.
        mainRepository = new MainRepository(LOADING_STATUS);
    }


    public void checkUpdate(int code) {
        mainRepository.checkUpdate(code);
    }

    public MutableLiveData<UpdateInfoBean.DBean> getAppInfoLiveData() {
        return mainRepository.getAppInfoLiveData();
    }
}
