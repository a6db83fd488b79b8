/*
 * Sends the logout request and reports its outcome through one StatusData. logout marks it
 * loading, runs ApiService.logout on the io scheduler, and delivers success or error on the main
 * thread to the observing page.
 */
package com.caldedex.android.daliandong.functions.mine;

import android.arch.lifecycle.ViewModel;

import com.caldedex.android.daliandong.network.RxRequestHelper;
import com.caldedex.android.daliandong.network.service.ApiService;
import com.caldedex.android.daliandong.network.vo.BaseResponseBean;
import com.caldedex.android.daliandong.network.vo.StatusData;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * “我的”页：服务端退出登录. The local session is cleared by the page whatever the result.
 */
public class MineViewModel extends ViewModel {

    private ApiService apiService = RxRequestHelper.getInstance().getRxWebService();
    private StatusData<Boolean> result = new StatusData<>();

    public StatusData<Boolean> getResult() {
        return result;
    }

    public void logout() {
        result.notifyLoading();
        // The Disposable passed to onSubscribe is not kept, so nothing here cancels the request
        // once it has started.
        apiService.logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<BaseResponseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(BaseResponseBean bp) {
                        // Only a non-null response whose status is exactly "success" counts as
                        // success. Any other status, or a null body, becomes an error carrying the
                        // server message or "logout fail".
                        if (null != bp && "success".equals(bp.status)) {
                            result.notifySuccess(true, bp.message);
                        } else {
                            result.notifyError(null != bp ? bp.message : "logout fail");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        result.notifyError(e.getMessage());
                    }
                });
    }
}
