package com.caldedex.android.daliandong.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.util.Log;

import com.caldedex.android.daliandong.network.RxRequestHelper;
import com.caldedex.android.daliandong.network.func.ResponseTransformer;
import com.caldedex.android.daliandong.network.service.ApiService;
import com.caldedex.android.daliandong.network.vo.CaseAttrBean;
import com.caldedex.android.daliandong.network.vo.CaseCategoryBean;
import com.caldedex.android.daliandong.network.vo.CaseCommunityBean;
import com.caldedex.android.daliandong.network.vo.CaseGridBean;
import com.caldedex.android.daliandong.network.vo.CaseStreetBean;
import com.caldedex.android.daliandong.network.vo.UnreadCountBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Supplies the lookup lists used when uploading a case. Each request replaces the whole list held
 * by its LiveData, and failures are only logged.
 */
public class CasesRepository {
    //上传案件相关请求

    private static final String TAG = "--CasesRepository--";

    private MutableLiveData<Boolean> loadStatus;
    private MutableLiveData<List<CaseStreetBean>> streetLiveData;
    private MutableLiveData<List<CaseCommunityBean>> commuLiveData;
    private MutableLiveData<List<CaseGridBean>> gridLiveData;
    private MutableLiveData<List<CaseAttrBean>> attrLiveData;
    private MutableLiveData<List<CaseCategoryBean>> categoryLiveData;
    private MutableLiveData<UnreadCountBean> unreadCountLiveData;

    ApiService apiService;

    /**
     * Same contract as CaseListRepository: the argument must be a MutableLiveData or the cast
     * throws.
     */
    public CasesRepository(LiveData liveData) {
        this.loadStatus = (MutableLiveData<Boolean>) liveData;
        apiService = RxRequestHelper.getInstance().getRxWebService();
        streetLiveData = new MutableLiveData<>();
        commuLiveData = new MutableLiveData<>();
        gridLiveData = new MutableLiveData<>();
        attrLiveData = new MutableLiveData<>();
        categoryLiveData = new MutableLiveData<>();
        unreadCountLiveData = new MutableLiveData<>();
    }

    public void loadCasesInfo() {

    }

    public void getStreets() {
        // There is no subscribeOn, so the request's scheduling comes from ResponseTransformer.
        // observeOn moves the callbacks to the main thread so setValue does not throw.
        apiService.queryStreet()
                .compose(new ResponseTransformer<List<CaseStreetBean>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CaseStreetBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<CaseStreetBean> caseStreetBeans) {
                        // RxJava 2 never emits null, so size() cannot hit a null list. An empty
                        // list logs 0 and is still published, replacing the earlier entries.
                        Log.e(TAG, " caseStreetBeans : " + caseStreetBeans.size());
                        streetLiveData.setValue(caseStreetBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error nothing is published. Observers keep the previous list and are
                        // not told the load failed.
                        Log.e(TAG, " onError : ");
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Responses from successive calls may arrive out of order. The LiveData ends up holding
     * whichever response came last, which is not necessarily the one for the latest communityId.
     */
    public void queryComminity(String communityId) {
        apiService.queryComminity(communityId)
                .compose(new ResponseTransformer<List<CaseCommunityBean>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CaseCommunityBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<CaseCommunityBean> caseCommunityBeans) {
                        commuLiveData.setValue(caseCommunityBeans);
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
     * Takes a communityId like queryComminity, and the same last-arrival rule applies to
     * gridLiveData.
     */
    public void getGrid(String communityId) {
        apiService.queryGrid(communityId)
                .compose(new ResponseTransformer<List<CaseGridBean>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CaseGridBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<CaseGridBean> girdBeans) {
                        gridLiveData.setValue(girdBeans);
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

    public void getAttribute() {
        apiService.queryCode()
                .compose(new ResponseTransformer<List<CaseAttrBean>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CaseAttrBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<CaseAttrBean> caseAttrBeans) {
                        attrLiveData.setValue(caseAttrBeans);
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
     * The code is passed through unchanged, and an empty result list is still published.
     */
    public void getCaseCategory(String code) {
        apiService.queryCaseCategory(code)
                .compose(new ResponseTransformer<List<CaseCategoryBean>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CaseCategoryBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<CaseCategoryBean> categoryBeans) {
                        categoryLiveData.setValue(categoryBeans);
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
     * Unlike the lists above, this bean is published only when it is non-null.
     */
    public void getUnreadCount(){
        apiService.getUnreadCount().compose(new ResponseTransformer<UnreadCountBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UnreadCountBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UnreadCountBean unreadCountBean) {
                        if (unreadCountBean != null){
                            unreadCountLiveData.setValue(unreadCountBean);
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
     * The getters hand out the mutable instances, so a value set by any caller reaches every
     * observer.
     */
    public MutableLiveData<List<CaseStreetBean>> getStreetLiveData() {
        return streetLiveData;
    }

    public MutableLiveData<List<CaseCommunityBean>> getCommuLiveData() {
        return commuLiveData;
    }

    public MutableLiveData<List<CaseGridBean>> getGridLiveData() {
        return gridLiveData;
    }

    public MutableLiveData<List<CaseAttrBean>> getAttrLiveData() {
        return attrLiveData;
    }

    public MutableLiveData<List<CaseCategoryBean>> getCategoryLiveData() {
        return categoryLiveData;
    }

    public MutableLiveData<UnreadCountBean> getUnreadCountLiveData() {
        return unreadCountLiveData;
    }
}
