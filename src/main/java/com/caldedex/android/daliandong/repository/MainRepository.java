/*
 * Feeds the home page with task progress for a user, the quick-report templates and shortcuts, and
 * the version check. Each method raises the caller's shared loading flag, runs its request on the
 * io scheduler, delivers the result on the main thread and publishes it into one LiveData field.
 * LoadingObserver clears the flag on completion or error. Values are set directly, so the methods
 * must be called on the main thread.
 */
package com.caldedex.android.daliandong.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.util.Log;

import com.caldedex.android.daliandong.network.RxRequestHelper;
import com.caldedex.android.daliandong.network.service.ApiService;
import com.caldedex.android.daliandong.network.vo.ProgressListBean;
import com.caldedex.android.daliandong.network.vo.TaskProgressBeanNew;
import com.caldedex.android.daliandong.network.vo.TemplateBean;
import com.caldedex.android.daliandong.network.vo.UpdateInfoBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 首页数据：任务进度、快捷上报、版本检查
 */
public class MainRepository {

    private static final String TAG = "MainRepository";

    private ApiService apiService;
    /**
     * Shared with the caller; every request here sets it to true, and its observer sets it back to
     * false.
     */
    private MutableLiveData<Boolean> loadingStatus;
    /**
     * Receives the list carried inside TaskProgressBeanNew, not the wrapper itself.
     */
    private MutableLiveData<List<ProgressListBean>> taskProgressResult;
    private MutableLiveData<TemplateBean> tempListLiveData;
    private MutableLiveData<UpdateInfoBean.DBean> appInfoLiveData;

    /**
     * The argument must be a MutableLiveData&lt;Boolean&gt;, shared with the caller to show
     * loading.
     */
    public MainRepository(LiveData liveData) {
        // Throws ClassCastException if the argument is not a MutableLiveData.
        this.loadingStatus = (MutableLiveData<Boolean>) liveData;
        apiService = RxRequestHelper.getInstance().getRxWebService();
        taskProgressResult = new MutableLiveData<>();
        tempListLiveData = new MutableLiveData<>();
        appInfoLiveData = new MutableLiveData<>();
    }

    /**
     * 任务进度. The server takes only the user id; date is not sent.
     */
    public void getTaskProgress(String userId, String date) {
        loadingStatus.setValue(true);
        apiService.getTaskProgress(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<TaskProgressBeanNew>(TAG, " 任务进度获取失败 ： ", loadingStatus) {
                    @Override
                    public void onNext(TaskProgressBeanNew taskProgressBean) {
                        // A missing list is published as null; the home page ignores it.
                        taskProgressResult.setValue(taskProgressBean.getData());
                    }
                });
    }

    /**
     * 快捷上报模板与自定义快捷方式
     */
    public void getReCommmmendList() {
        loadingStatus.setValue(true);
        // Takes no arguments; both lists come back together in one TemplateBean.
        apiService.getAllRecomments()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<TemplateBean>(TAG, " 快捷上报获取失败 ： ", loadingStatus) {
                    @Override
                    public void onNext(TemplateBean templateBean) {
                        // The whole bean is published, and either list inside may be null, so
                        // observers check each one.
                        tempListLiveData.setValue(templateBean);
                    }
                });
    }

    /**
     * 版本检查: the server answers with the newest version; comparing is up to the observer.
     */
    public void checkUpdate(int version) {
        loadingStatus.setValue(true);
        // The current version number is passed to the service unchanged.
        apiService.checkUpdate(version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<UpdateInfoBean>(TAG, " 版本检查失败 ： ", loadingStatus) {
                    @Override
                    public void onNext(UpdateInfoBean updateInfoBean) {
                        // Observers read the version fields at once, so only a present entry is
                        // published.
                        if (updateInfoBean.getD() != null) {
                            // When d is null nothing is published, so observers keep any entry
                            // published earlier.
                            appInfoLiveData.setValue(updateInfoBean.getD());
                        }
                    }
                });
    }

    /**
     * Exposed as read-only LiveData, whereas getAppInfoLiveData hands out the MutableLiveData
     * itself.
     */
    public LiveData<List<ProgressListBean>> getTaskProgressResult() {
        return taskProgressResult;
    }

    public LiveData<TemplateBean> getTempListLiveData() {
        return tempListLiveData;
    }

    public MutableLiveData<UpdateInfoBean.DBean> getAppInfoLiveData() {
        return appInfoLiveData;
    }
}
