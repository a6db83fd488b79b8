/*
 * Sends report maps to three endpoints: save, save-draft, and deleting drafts after a commit. Each
 * request runs on the IO scheduler, and its outcome is delivered on the main thread as a Boolean
 * in its own MutableLiveData. The loading flag is shared with the owner, and only save toggles it:
 * it is set true before the request and false on completion or error. A successful save also
 * stores the returned data in ContextHelper's map under the given id.
 */
package com.caldedex.android.daliandong.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.util.Log;

import com.caldedex.android.daliandong.ContextHelper;
import com.caldedex.android.daliandong.network.RxRequestHelper;
import com.caldedex.android.daliandong.network.func.ResponseResult;
import com.caldedex.android.daliandong.network.service.ApiService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class SelfHandleRepository {

    private static final String TAG = "SelfHandleRepository";
    private ApiService apiService;
    /**
     * Comes from the constructor argument and is written here, so the owner sees the loading
     * changes; a LiveData that is not a MutableLiveData fails the cast at construction.
     */
    private MutableLiveData<Boolean> loadingStatus;
    private MutableLiveData<Boolean> savedLiveData;
    private MutableLiveData<Boolean> savedTempLiveData;
    private MutableLiveData<Boolean> deleteTemp;

    public SelfHandleRepository(LiveData loadingLiveData) {
        savedLiveData = new MutableLiveData<>();
        savedTempLiveData = new MutableLiveData<>();
        deleteTemp = new MutableLiveData<>();
        loadingStatus = (MutableLiveData<Boolean>) loadingLiveData;
        apiService = RxRequestHelper.getInstance().getRxWebService();
    }

    /**
     * Sets loading with setValue before subscribing, so this must be called on the main thread, as
     * LiveData requires.
     */
    public void save(Map<String, Object> reportPlan, String id) {
        loadingStatus.setValue(true);
        apiService.save(reportPlan)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseResult responseResult) {
                        Log.e(TAG, " 保存结果 ： " + responseResult.getMessage() + " 返回数据 ： " + responseResult.getData());
                        // Success means the status equals the literal "success"; any other status
                        // reports false but still leaves loading to be cleared in onComplete.
                        if ("success".equals(responseResult.getStatus())) {
                            savedLiveData.setValue(true);
                            if (id != null) {
                                // The response data is cast to String and stored under the
                                // caller's id; with a null id nothing is stored, though true is
                                // still posted.
                                ContextHelper.getMap().put(id, (String) responseResult.getData());
                            }
                        } else {
                            savedLiveData.setValue(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 报警保存失败
                        savedLiveData.setValue(false);
                        // On error, onComplete is not called, so loading has to be cleared here as
                        // well.
                        loadingStatus.setValue(false);
                        Log.e(TAG, " 保存失败 ： " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        loadingStatus.setValue(false);
                    }
                });
    }

    /**
     * Works like save, but leaves the loading flag untouched and stores nothing in the
     * ContextHelper map.
     */
    public void saveTemp(Map<String, Object> reportPlan) {
        apiService.saveTemp(reportPlan)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseResult responseResult) {
                        Log.e(TAG, " 保存结果 ： " + responseResult.getMessage());
                        if ("success".equals(responseResult.getStatus())) {
                            savedTempLiveData.setValue(true);
                        } else {
                            savedTempLiveData.setValue(false);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // 报警保存失败
                        savedTempLiveData.setValue(false);
                        Log.e(TAG, " 保存失败 ： " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A non-"success" status posts false; an error is only logged, so deleteTemp keeps its
     * previous value.
     */
    public void deleteTempAfterCommit(String userId) {

        apiService.deleteTempAfterCommit(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseResult responseResult) {
                        if ("success".equals(responseResult.getStatus())) {
                            deleteTemp.setValue(true);
                        } else {
                            deleteTemp.setValue(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, " onError : ");
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * The mutable holders are returned directly, so callers can observe them and can also set
     * values on them.
     */
    public MutableLiveData<Boolean> getSavedLiveData() {
        return savedLiveData;
    }

    public MutableLiveData<Boolean> getSavedTempLiveData() {
        return savedTempLiveData;
    }

    public MutableLiveData<Boolean> getDeleteDataAfterCommit() {
        return deleteTemp;
    }
}
