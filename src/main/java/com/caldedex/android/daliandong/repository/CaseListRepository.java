package com.caldedex.android.daliandong.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.util.Log;

import com.caldedex.android.daliandong.network.RxRequestHelper;
import com.caldedex.android.daliandong.network.func.ResponseResult;
import com.caldedex.android.daliandong.network.func.ResponseTransformer;
import com.caldedex.android.daliandong.network.service.ApiService;
import com.caldedex.android.daliandong.network.vo.CaseListBean;
import com.caldedex.android.daliandong.network.vo.HandleListBean;
import com.caldedex.android.daliandong.network.vo.TempListBean;
import com.caldedex.android.daliandong.network.vo.TempStoreDetailBean;
import com.caldedex.android.daliandong.network.vo.VerifyListBean;
import com.caldedex.android.daliandong.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * Fetches the case lists for each workflow stage and publishes each result on its own LiveData, so
 * screens observe a getter and then trigger the matching request. Every callback runs on the main
 * thread because LiveData.setValue throws on any other thread.
 */
public class CaseListRepository {

    private ApiService apiService;

    //T:案件
    private static final String TAG = "CaseListRepository";
    private MutableLiveData<Boolean> loadingStatus;

    private MutableLiveData<CaseListBean> reHandleListBeanLiveData;
    private MutableLiveData<VerifyListBean> verifyBeanLiveData;
    private MutableLiveData<HandleListBean> handleBeanLiveData;
    private MutableLiveData<CaseListBean> checkBeanLiveData;

    private MutableLiveData<CaseListBean> caseListBeanLiveData;
    private MutableLiveData<Boolean> tempDeleteLiveData;
    private MutableLiveData<HandleListBean> superiorFactionLiveData;
    private MutableLiveData<TempListBean> tempBeanLiveData;
    private MutableLiveData<TempStoreDetailBean> tempStoreDetailBeanMutableLiveData;


    /**
     * The argument must be a MutableLiveData or the cast throws ClassCastException here; the
     * Boolean type argument is not checked. The caller owns this flag and observes it. The
     * repository sets it to true when a request starts and to false when the request errors or
     * completes.
     */
    public CaseListRepository(LiveData liveData) {
        this.loadingStatus = (MutableLiveData<Boolean>) liveData;
        apiService = RxRequestHelper.getInstance().getRxWebService();
        reHandleListBeanLiveData = new MutableLiveData<>();
        verifyBeanLiveData = new MutableLiveData<>();
        handleBeanLiveData = new MutableLiveData<>();
        checkBeanLiveData = new MutableLiveData<>();
        caseListBeanLiveData = new MutableLiveData<>();
        tempDeleteLiveData = new MutableLiveData<>();
        superiorFactionLiveData = new MutableLiveData<>();
        tempBeanLiveData = new MutableLiveData<>();
        tempStoreDetailBeanMutableLiveData = new MutableLiveData<>();
    }

    /**
     * 重新处理列表
     */
    public void getReHandleList() {
        // Must be called on the main thread, as setValue requires. One flag is shared by every
        // request here, so if two run at once, the first to finish sets it to false while the
        // other is still loading.
        loadingStatus.setValue(true);
        // The request runs on the io scheduler, and results come back on the main thread so
        // setValue can be used.
        apiService.getReHandleList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CaseListBean>() {
                    // Nothing holds the Disposable. The request runs until it completes or fails,
                    // and its result is published either way.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CaseListBean caseListBean) {
                        // RxJava 2 never passes null to onNext, so only the pager is checked.
                        // Without a pager the LiveData is not updated and observers keep the
                        // previous value. Only this list shows a toast in that case.
                        if (caseListBean.getPager() != null) {
                            Log.e(TAG, " 重新处理列表获取成功 ： ");
                            reHandleListBeanLiveData.setValue(caseListBean);
                        } else {
                            Log.e(TAG, " 重新处理列表获取失败 ： ");
                            ToastUtils.showLong("数据请求失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, " 重新处理列表获取失败 ： " + e.getMessage());
                        // In RxJava a stream ends with either onError or onComplete, never both,
                        // so each path has to clear the flag itself.
                        loadingStatus.setValue(false);
                    }

                    @Override
                    public void onComplete() {
                        loadingStatus.setValue(false);
                    }
                });
    }

    /**
     * 核实列表
     */
    public void getVerifyList() {
        loadingStatus.setValue(true);
        apiService.getVerifyList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VerifyListBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(VerifyListBean verifyListBean) {
                        // The same rule applies with the list field: when it is null, observers
                        // are not notified.
                        if (verifyListBean.getList() != null) {
                            Log.e(TAG, " 核实列表获取成功 ： ");
                            verifyBeanLiveData.setValue(verifyListBean);
                        } else {
                            Log.e(TAG, " 核实列表获取成功 ： ");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, " 核实列表获取失败 ： " + e.getMessage());
                        loadingStatus.setValue(false);
                    }

                    @Override
                    public void onComplete() {
                        loadingStatus.setValue(false);
                    }
                });
    }

    /**
     * 处理列表
     */
    public void getHandleList() {
        loadingStatus.setValue(true);
        // There is no subscribeOn here, so any scheduling added by ResponseTransformer decides
        // where the request runs. observeOn still brings the callbacks to the main thread.
        apiService.getHandleList()
                .compose(new ResponseTransformer<HandleListBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HandleListBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HandleListBean handleListBeanList) {
                        // A null result is logged and not published.
                        if (handleListBeanList.getResult() != null) {
                            Log.e(TAG, " 处理列表获取成功 ： ");
                            handleBeanLiveData.setValue(handleListBeanList);

                        } else {
                            Log.e(TAG, " 处理列表获取失败 ： ");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingStatus.setValue(false);
                        Log.e(TAG, " 处理列表获取失败 ： ");
                    }

                    @Override
                    public void onComplete() {
                        loadingStatus.setValue(false);
                    }
                });
    }

    /**
     * 核查列表
     */
    public void getCheckList() {
        loadingStatus.setValue(true);
        apiService.getCheckList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CaseListBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CaseListBean caseListBean) {
                        if (caseListBean.getPager() != null) {
                            Log.e(TAG, " 核查列表获取成功 ： ");
                            checkBeanLiveData.setValue(caseListBean);
                        } else {
                            Log.e(TAG, " 核查列表获取失败 ： ");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingStatus.setValue(false);
                        Log.e(TAG, " 核查列表获取失败 ： " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        loadingStatus.setValue(false);
                    }
                });
    }

    /**
     * 重新暂存列表
     */
    public void getTempList() {
        loadingStatus.setValue(true);
        apiService.getTempStoreList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TempListBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(TempListBean caseListBean) {
                        // This log runs before the null check, so it is reached even when getPager
                        // is null.
                        Log.e(TAG, " caseListBean.isIsFirstPager() : " + caseListBean.isIsFirstPager());
                        if (caseListBean.getPager() != null) {
                            Log.e(TAG, " 重新暂存列表获取成功 ： ");
                            tempBeanLiveData.setValue(caseListBean);
                        } else {
                            Log.e(TAG, " 重新暂存列表获取失败 ： ");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingStatus.setValue(false);
                        Log.e(TAG, " 重新暂存列表获取失败 ： ");
                    }

                    @Override
                    public void onComplete() {
                        loadingStatus.setValue(false);
                    }
                });
    }


    /**
     * 获取 暂存案件概览 详细信息
     */
    public void getTempDetailInfo(String tempId) {
        loadingStatus.setValue(true);
        apiService.getTempDetailInfo(tempId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TempStoreDetailBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(TempStoreDetailBean tempStoreDetailBean) {
                        // The result is published only when isSuccess is true. On failure
                        // observers get nothing, and the previous detail stays in the LiveData.
                        if (tempStoreDetailBean.isSuccess()) {
                            tempStoreDetailBeanMutableLiveData.setValue(tempStoreDetailBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingStatus.setValue(false);
                    }

                    @Override
                    public void onComplete() {
                        loadingStatus.setValue(false);
                    }
                });
    }

    /**
     * Returns the same instance on every call. A LiveData keeps its last value, so a new observer
     * immediately receives the detail for an earlier tempId until a new response arrives.
     */
    public MutableLiveData<TempStoreDetailBean> getTempStoreDetailBeanMutableLiveData() {
        return tempStoreDetailBeanMutableLiveData;
    }

    /**
     * Unlike the other requests, this one never touches loadingStatus, so it neither shows nor
     * clears the shared loading indicator.
     */
    public void getSuperiorFactionList() {
        apiService.getSuperiorFactionList()
                .compose(new ResponseTransformer<HandleListBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HandleListBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HandleListBean caseListBean) {
                        if (caseListBean.getResult() != null) {
                            Log.e(TAG, " 处理列表获取成功 ： ");
                            superiorFactionLiveData.setValue(caseListBean);

                        } else {
                            Log.e(TAG, " 处理列表获取失败 ： ");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, " 处理列表获取失败 ： ");

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * The map is handed to the service as it is. This method and querySelfCaseList publish into
     * the same caseListBeanLiveData, so if both are in flight, observers end up with whichever
     * answer arrives last.
     */
    public void queryCaseList(Map<String,Object>map) {
        loadingStatus.setValue(true);
        apiService.queryCaseList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CaseListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CaseListBean caseListBean) {
                        if (caseListBean.getPager() != null) {
                            Log.e(TAG, " 案件查询成功 ： ");
                            caseListBeanLiveData.setValue(caseListBean);
                        } else {
                            Log.e(TAG, " 案件查询失败 ： ");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, " 案件查询失败 ： ");
                        loadingStatus.setValue(false);
                    }

                    @Override
                    public void onComplete() {
                        loadingStatus.setValue(false);
                    }
                });
    }

    public void querySelfCaseList(Map<String,Object>map) {
        loadingStatus.setValue(true);
        apiService.querySelfCaseList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CaseListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CaseListBean caseListBean) {
                        if (caseListBean.getPager() != null) {
                            Log.e(TAG, " 案件查询成功 ： ");
                            caseListBeanLiveData.setValue(caseListBean);
                        } else {
                            Log.e(TAG, " 案件查询失败 ： ");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, " 案件查询失败 ： ");
                        loadingStatus.setValue(false);
                    }

                    @Override
                    public void onComplete() {
                        loadingStatus.setValue(false);
                    }
                });
    }

    /**
     * 删除已上传案件的暂存
     */
    public void deleteTemp(String tempId) {
        loadingStatus.setValue(true);
        apiService.deleteTempAfterCommit(tempId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseResult responseResult) {
                        // Calling equals on the literal is null-tolerant, so a missing status
                        // counts as failure.
                        if ("success".equals(responseResult.getStatus())) {
                            // Every outcome, including a transport error, sets a value, so
                            // observers always learn the result. setValue notifies even when the
                            // new value equals the previous one, so two failed deletes produce two
                            // notifications.
                            tempDeleteLiveData.setValue(true);
                        } else {
                            tempDeleteLiveData.setValue(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, " onError : ");
                        e.printStackTrace();
                        // This is set before the loading flag is cleared, so an observer reacting
                        // to it still sees loading as true.
                        tempDeleteLiveData.setValue(false);
                        loadingStatus.setValue(false);
                    }

                    @Override
                    public void onComplete() {
                        loadingStatus.setValue(false);
                    }
                });
    }

    /**
     * The getters return the mutable instances themselves, so anything a caller sets reaches every
     * other observer.
     */
    public MutableLiveData<CaseListBean> getReHandleListBeanLiveData() {
        return reHandleListBeanLiveData;
    }

    public MutableLiveData<VerifyListBean> getVerifyBeanLiveData() {
        return verifyBeanLiveData;
    }

    public MutableLiveData<HandleListBean> getHandleBeanLiveData() {
        return handleBeanLiveData;
    }

    public MutableLiveData<CaseListBean> getCheckBeanLiveData() {
        return checkBeanLiveData;
    }

    public MutableLiveData<CaseListBean> getCaseListBeanLiveData() {
        return caseListBeanLiveData;
    }

    public MutableLiveData<HandleListBean> getSuperiorFactionLiveData() {
        return superiorFactionLiveData;
    }

    public MutableLiveData<Boolean> getTempDeleteLiveData() {
        return tempDeleteLiveData;
    }

    public MutableLiveData<TempListBean> getTempBeanLiveData() {
        return tempBeanLiveData;
    }

}
