/*
 * Thin view model that forwards the login, cookie-check, support-staff and user-info refresh
 * requests to two repositories and hands back their observable results. Each request method
 * returns nothing, so callers see outcomes only by observing the matching LiveData or StatusData
 * getter. The login repository is built with this model's LOADING_STATUS.
 */
package com.caldedex.android.daliandong.functions.login;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.caldedex.android.daliandong.functions.base.LoadingViewModel;
import com.caldedex.android.daliandong.network.vo.StatusData;
import com.caldedex.android.daliandong.network.vo.SupportStaffBean;
import com.caldedex.android.daliandong.network.vo.UserInfo;
import com.caldedex.android.daliandong.repository.UserLoginRepository;
import com.caldedex.android.daliandong.repository.UserRepository;

/**
 * 登录及其相关操作的ViewModel类
 */

public class LoginViewModel extends LoadingViewModel {

    private UserLoginRepository mUserLoginRepository;
    private UserRepository mUserRepository;

    public LoginViewModel() {
        // Both repositories are created once per view model instance, so every getter returns the
        // holder owned by this instance.
        this.mUserLoginRepository = new UserLoginRepository(LOADING_STATUS);
        this.mUserRepository = new UserRepository();
    }

    /**
     * Starts the request only; the true or false outcome arrives through isLogin().
     */
    public void login(String username, String password) {
        mUserLoginRepository.login(username, password);
    }

    public void checkCookie() {
        mUserLoginRepository.checkCookie();
    }

    /**
     * The result is delivered through getSupportStaffLiveData(), not returned here.
     */
    public void getSupportStaff(String userId) {
        mUserLoginRepository.getSupportStaff(userId);
    }

    /**
     * 是否登录情况
     */
    public LiveData<Boolean> isLogin() {
        return mUserLoginRepository.isLogin();
    }

    /**
     * Comes from the user repository, not the login one, so it reports only on refreshUserInfo
     * calls.
     */
    public StatusData<UserInfo.Refreshed> getUserInfoRefreshResult() {
        return mUserRepository.getUserInfoRefreshResult();
    }

    /**
     * Cookie验证结果
     */
    public MutableLiveData<Boolean> getCheckCookieLiveData() {
        return mUserLoginRepository.getCheckCookieLiveData();
    }

    /**
     * 获取支撑人员
     */
    public MutableLiveData<SupportStaffBean> getSupportStaffLiveData() {
        return mUserLoginRepository.getSupportStaffLiveData();
    }

    /**
     * The login screen calls this after isLogin reports true, and its outcome appears in
     * getUserInfoRefreshResult().
     */
    public void refreshUserInfo() {
        mUserRepository.refreshUserInfo();
    }
}
