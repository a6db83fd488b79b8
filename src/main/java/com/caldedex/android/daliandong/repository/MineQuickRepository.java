/*
 * Sends the custom quick-report requests to ApiService and publishes each outcome on its own
 * LiveData: saving the home-page selection, adding a report, listing icons and deleting a report.
 * Every request runs on the io scheduler and is observed on the main thread, because
 * MutableLiveData.setValue must be called there. The public methods also call setValue themselves,
 * so they must be called from the main thread. All requests except getIcons first set the shared
 * loading flag to true and hand it to a ResultObserver, which publishes true only for a reply
 * whose status is "success".
 */
package com.caldedex.android.daliandong.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.util.Log;

import com.caldedex.android.daliandong.network.RxRequestHelper;
import com.caldedex.android.daliandong.network.service.ApiService;
import com.caldedex.android.daliandong.network.vo.BaseResponseBean;
import com.caldedex.android.daliandong.network.vo.IconBean;
import com.caldedex.android.daliandong.network.vo.SaveEntity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * 自定义快捷上报：首页显示设置、新增、图标、删除
 */
public class MineQuickRepository {

    private static final String TAG = "MineQuickRepository";

    private ApiService apiService;
    /**
     * Held by the caller as well; within this class it is only written, never read.
     */
    private MutableLiveData<Boolean> loadingStatus;
    private MutableLiveData<Boolean> addReportLiveData;
    private MutableLiveData<IconBean> iconLiveData;
    private MutableLiveData<Boolean> saveListLiveData;
    private MutableLiveData<Boolean> deleteQuickReportLiveData;

    /**
     * The argument must be a MutableLiveData&lt;Boolean&gt;, shared with the caller to show
     * loading.
     */
    public MineQuickRepository(LiveData liveData) {
        // Unchecked cast: passing a LiveData that is not a MutableLiveData throws
        // ClassCastException here, before any request exists.
        this.loadingStatus = (MutableLiveData<Boolean>) liveData;
        apiService = RxRequestHelper.getInstance().getRxWebService();
        addReportLiveData = new MutableLiveData<>();
        iconLiveData = new MutableLiveData<>();
        saveListLiveData = new MutableLiveData<>();
        deleteQuickReportLiveData = new MutableLiveData<>();
    }

    /**
     * 保存哪些快捷上报显示在首页
     */
    public void saveToFirstPage(List<SaveEntity> saveEntities) {
        loadingStatus.setValue(true);
        apiService.saveCustomReportList(saveEntities)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultObserver(saveListLiveData));
    }

    /**
     * 新增快捷上报
     */
    public void addQuickReport(Map<String, Object> params) {
        loadingStatus.setValue(true);
        apiService.saveCustomReport(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultObserver(addReportLiveData));
    }

    /**
     * 快捷上报可选图标; a failure publishes nothing, the picker asks again when opened
     */
    public void getIcons() {
        // No loading flag is set for this request, so a loading indicator bound to loadingStatus
        // does not change while icons load.
        apiService.getIcons()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IconBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(IconBean iconBean) {
                        iconLiveData.setValue(iconBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, " 图标获取失败 ： " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 删除快捷上报
     */
    public void deleteQuickReport(String id) {
        loadingStatus.setValue(true);
        apiService.deleteCustomReport(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultObserver(deleteQuickReportLiveData));
    }

    /**
     * The mutable instances themselves are returned, so a caller can also write to them and every
     * observer will see it.
     */
    public MutableLiveData<Boolean> getAddReportLiveData() {
        return addReportLiveData;
    }

    public MutableLiveData<IconBean> getIconLiveData() {
        return iconLiveData;
    }

    public MutableLiveData<Boolean> getSaveListLiveData() {
        return saveListLiveData;
    }

    public MutableLiveData<Boolean> getDeleteQuickReportLiveData() {
        return deleteQuickReportLiveData;
    }

    /**
     * Shared by the three Boolean results; the status is read from the reply's status field, so a
     * reply with status "fail" publishes false just as a failed request does.
     */
    private ResultObserver<BaseResponseBean> resultObserver(MutableLiveData<Boolean> target) {
        return new ResultObserver<>(TAG, loadingStatus, target, bean -> bean.status);
    }
}
