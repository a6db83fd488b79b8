package com.caldedex.android.daliandong.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.caldedex.android.daliandong.network.RxRequestHelper;
import com.caldedex.android.daliandong.network.func.ResponseTransformer;
import com.caldedex.android.daliandong.network.service.ApiService;
import com.caldedex.android.daliandong.network.vo.BaseResponseBean;
import com.caldedex.android.daliandong.network.vo.SupportStaffBean;
import com.caldedex.android.daliandong.network.vo.UserInfo;
import com.caldedex.android.daliandong.utils.UserCenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 登录相关请求：登录、cookie 校验、网格支撑人员。
 * Results are published on the main thread through the LiveData getters.
 */
public class UserLoginRepository {

    private static final String TAG = "UserLoginRepository";

    private ApiService apiService;
    private MutableLiveData<Boolean> loadingStatus;
    private MutableLiveData<Boolean> loginLiveData;
    private MutableLiveData<Boolean> checkCookieLiveData;
    private MutableLiveData<SupportStaffBean> supportStaffLiveData;

    /**
     * The argument must be a MutableLiveData&lt;Boolean&gt;; it is set to true when a request
     * starts and to false when it ends.
     */
    public UserLoginRepository(LiveData liveData) {
        this.loadingStatus = (MutableLiveData<Boolean>) liveData;
        apiService = RxRequestHelper.getInstance().getRxWebService();
        loginLiveData = new MutableLiveData<>();
        checkCookieLiveData = new MutableLiveData<>();
        supportStaffLiveData = new MutableLiveData<>();
    }

    /**
     * 登录：成功后把用户信息交给 UserCenter 保存，再发布是否已登录
     */
    public void login(String username, String password) {
        loadingStatus.setValue(true);
        apiService.login(username, password)
                .compose(new ResponseTransformer<UserInfo>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<UserInfo>(TAG, " 登录失败 ： ", loadingStatus) {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        // UserCenter refuses a reply without cookies or user entries, so the
                        // published value is whether the session was really taken over.
                        UserCenter.get().saveUserInfo(userInfo);
                        loginLiveData.setValue(UserCenter.get().isLogin());
                    }

                    @Override
                    public void onError(Throwable e) {
                        loginLiveData.setValue(false);
                        super.onError(e);
                    }
                });
    }

    /**
     * 校验本地保存的 cookie 是否仍然有效
     */
    public void checkCookie() {
        loadingStatus.setValue(true);
        apiService.checkCookie(UserCenter.get().getCookie())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<BaseResponseBean>(TAG, " cookie校验失败 ： ", loadingStatus) {
                    @Override
                    public void onNext(BaseResponseBean bean) {
                        // Only a reply publishes a value: a failed request says nothing about the
                        // cookie, and the user stays where he is.
                        checkCookieLiveData.setValue("success".equals(bean.status));
                    }
                });
    }

    /**
     * 获取网格的支撑人员
     */
    public void getSupportStaff(String gridCode) {
        loadingStatus.setValue(true);
        apiService.getSupportStaff(gridCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<SupportStaffBean>(TAG, " 支撑人员获取失败 ： ", loadingStatus) {
                    @Override
                    public void onNext(SupportStaffBean supportStaffBean) {
                        supportStaffLiveData.setValue(supportStaffBean);
                    }
                });
    }

    public LiveData<Boolean> isLogin() {
        return loginLiveData;
    }

    public MutableLiveData<Boolean> getCheckCookieLiveData() {
        return checkCookieLiveData;
    }

    public MutableLiveData<SupportStaffBean> getSupportStaffLiveData() {
        return supportStaffLiveData;
    }
}
