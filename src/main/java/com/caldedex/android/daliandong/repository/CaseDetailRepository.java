/*
 * Loads the per-stage case details, submits each stage's form, checks whether a case must be
 * signed, signs it and loads the staff a case can be assigned to. Each call except the sign check
 * first sets the caller's shared loading flag to true. It then runs the request on the io
 * scheduler, delivers the result on the main thread and publishes it into one of the LiveData
 * fields that callers read through getters. The LoadingObserver-based observers set the flag back
 * to false. Because setValue is called directly, callers must invoke these methods on the main
 * thread.
 */
package com.caldedex.android.daliandong.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.util.Log;

import com.caldedex.android.daliandong.network.RxRequestHelper;
import com.caldedex.android.daliandong.network.func.ResponseResult;
import com.caldedex.android.daliandong.network.service.ApiService;
import com.caldedex.android.daliandong.network.vo.CaseDetailInfoBean;
import com.caldedex.android.daliandong.network.vo.CheckDetialBean;
import com.caldedex.android.daliandong.network.vo.DisposalentityBean;
import com.caldedex.android.daliandong.network.vo.RehandleDetailBean;
import com.caldedex.android.daliandong.network.vo.SignCaseBean;
import com.caldedex.android.daliandong.network.vo.VerifyDetailBean;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * 案件详情：各环节详情、提交、签收、下派人员
 */
public class CaseDetailRepository {

    private static final String TAG = "CaseDetailRepository";

    private ApiService apiService;
    /**
     * Owned by the caller, so every request in flight toggles the same flag, and the first one to
     * finish sets it to false even while others are still running.
     */
    private MutableLiveData<Boolean> loadingStatus;

    /**
     * Detail of the rehandle, handle and superior faction stages (one bean shape).
     */
    public MutableLiveData<RehandleDetailBean> rehandleDetailData;
    private MutableLiveData<CheckDetialBean> checkDetailLiveData;
    private MutableLiveData<VerifyDetailBean> verifyDetailBeanMutableLiveData;
    private MutableLiveData<CaseDetailInfoBean> infoLiveData;
    /**
     * One LiveData for all five submit kinds, so an observer gets a Boolean but cannot tell which
     * submit produced it.
     */
    private MutableLiveData<Boolean> commitResult;
    /**
     * Set only by checkIfNeedSign, which leaves the loading flag untouched.
     */
    private MutableLiveData<Boolean> ifNeedSignResult;
    private MutableLiveData<Boolean> signCaseLiveData;
    private MutableLiveData<List<DisposalentityBean>> userListLiveData;

    /**
     * The argument must be a MutableLiveData&lt;Boolean&gt;, shared with the caller to show
     * loading.
     */
    public CaseDetailRepository(LiveData liveData) {
        // An argument that is not a MutableLiveData fails here with ClassCastException; the
        // Boolean element type is not checked at run time.
        this.loadingStatus = (MutableLiveData<Boolean>) liveData;
        // The service is fetched once from the RxRequestHelper singleton and reused by every
        // request of this repository.
        apiService = RxRequestHelper.getInstance().getRxWebService();
        rehandleDetailData = new MutableLiveData<>();
        checkDetailLiveData = new MutableLiveData<>();
        verifyDetailBeanMutableLiveData = new MutableLiveData<>();
        infoLiveData = new MutableLiveData<>();
        commitResult = new MutableLiveData<>();
        ifNeedSignResult = new MutableLiveData<>();
        signCaseLiveData = new MutableLiveData<>();
        userListLiveData = new MutableLiveData<>();
    }

    /**
     * 核查详情
     */
    public void getCheckDetailInfo(String id, String currentWorkflowLink) {
        loadingStatus.setValue(true);
        // subscribeOn puts the network call on an io thread; observeOn brings the result back to
        // the main thread so DetailObserver can call setValue.
        apiService.getCheckDetailInfo(id, currentWorkflowLink)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DetailObserver<CheckDetialBean>(checkDetailLiveData) {
                    @Override
                    boolean hasCaseInfo(CheckDetialBean bean) {
                        // A response without case info is logged and dropped by DetailObserver,
                        // which leaves the last published detail in place.
                        return bean.getCaseInfo() != null;
                    }
                });
    }

    /**
     * 核实详情
     */
    public void getVerDetailInfo(String id, String currentWorkflowLink) {
        loadingStatus.setValue(true);
        apiService.getVerifyDetailInfo(id, currentWorkflowLink)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DetailObserver<VerifyDetailBean>(verifyDetailBeanMutableLiveData) {
                    @Override
                    boolean hasCaseInfo(VerifyDetailBean bean) {
                        return bean.getCaseInfo() != null;
                    }
                });
    }

    /**
     * 处理详情
     */
    public void getHandleDetailInfo(String id, String currentWorkflowLink) {
        // The handle, superior-faction and rehandle details share RehandleDetailBean and
        // rehandleDetailData, so whichever of these responses arrives last is what observers see.
        getRehandleShapedDetail(apiService.getHandleDetailInfo(id, currentWorkflowLink));
    }

    /**
     * 上级下派详情
     */
    public void getHandleSuperiorFactionDetailInfo(String id, String currentWorkflowLink) {
        getRehandleShapedDetail(apiService.getHandleSuperiorFactionDetailInfo(id, currentWorkflowLink));
    }

    /**
     * 重新处理详情
     */
    public void getReHandleDetailInfo(String id, String currentWorkflowLink) {
        getRehandleShapedDetail(apiService.getRehandleDetailInfo(id, currentWorkflowLink));
    }

    /**
     * The caller builds the request Observable; it is subscribed here only after the loading flag
     * has been raised.
     */
    private void getRehandleShapedDetail(Observable<RehandleDetailBean> request) {
        loadingStatus.setValue(true);
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DetailObserver<RehandleDetailBean>(rehandleDetailData) {
                    @Override
                    boolean hasCaseInfo(RehandleDetailBean bean) {
                        return bean.getCaseInfo() != null;
                    }
                });
    }

    // 提交：核查、处理、上级下派、重新处理、核实；结果都在 commitResult
    public void commitCheck(Map<String, Object> params) {
        commit(apiService.commitCheckInfo(params));
    }

    public void commitHandle(Map<String, Object> params) {
        commit(apiService.commitHandleInfo(params));
    }

    public void commitsuperiorFaction(Map<String, Object> params) {
        commit(apiService.commitsuperiorFaction(params));
    }

    public void commitReHandler(Map<String, Object> params) {
        commit(apiService.commitReHandleInfo(params));
    }

    public void commitVerify(Map<String, Object> params) {
        commit(apiService.commitVerifyInfo(params));
    }

    /**
     * Shared by the five submit methods: raises the loading flag, then routes the ResponseResult
     * into commitResult through resultObserver.
     */
    private void commit(Observable<ResponseResult> request) {
        loadingStatus.setValue(true);
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultObserver(commitResult));
    }

    /**
     * 是否需要签收: true when the server holds a sign record for this case and node that is not
     * signed yet
     */
    public void checkIfNeedSign(String caseId, String workflowId, String beginNode) {
        // Unlike the other requests, this one leaves the loading flag alone, so no loading state
        // shows and a failure is only logged.
        apiService.checkIfNeedSign(caseId, workflowId, beginNode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SignCaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(SignCaseBean signCaseBean) {
                        // A sign record that is not signed yet ("1") has to be signed first.
                        SignCaseBean.DataBean record = signCaseBean.getData();
                        // Worked cases: data null gives false, and sign "1" gives false. A null
                        // sign gives true, because "1".equals(null) is false.
                        ifNeedSignResult.setValue(record != null && !"1".equals(record.getSign()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Without an answer the sign button stays as it is.
                        Log.e(TAG, " 签收状态获取失败 ： " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 签收案件
     */
    public void signCase(String signId) {
        // The answer goes to signCaseLiveData through the same status-reading observer that the
        // commits use.
        loadingStatus.setValue(true);
        apiService.signCase(signId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultObserver(signCaseLiveData));
    }

    /**
     * 下派人员：处置单位 orgCode 下的人员
     */
    public void getUserList(String orgCode) {
        loadingStatus.setValue(true);
        apiService.getDisposalentity(orgCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<List<DisposalentityBean>>(TAG, " 下派人员获取失败 ： ", loadingStatus) {
                    @Override
                    public void onNext(List<DisposalentityBean> disposalentityBeans) {
                        // Published as received, so observers get a null or empty list unchanged.
                        userListLiveData.setValue(disposalentityBeans);
                    }
                });
    }

    public MutableLiveData<CheckDetialBean> getCheckDetailLiveData() {
        return checkDetailLiveData;
    }

    public MutableLiveData<VerifyDetailBean> getVerifyDetailBeanMutableLiveData() {
        return verifyDetailBeanMutableLiveData;
    }

    /**
     * Nothing fills this one; the detail pages read the stage-specific LiveData above.
     */
    public MutableLiveData<CaseDetailInfoBean> getInfoLiveData() {
        return infoLiveData;
    }

    public MutableLiveData<Boolean> getCommitResult() {
        return commitResult;
    }

    public MutableLiveData<Boolean> getIfNeedSignResult() {
        return ifNeedSignResult;
    }

    public MutableLiveData<Boolean> getSignCaseLiveData() {
        return signCaseLiveData;
    }

    public MutableLiveData<List<DisposalentityBean>> getUserListLiveData() {
        return userListLiveData;
    }

    /**
     * Publishes a detail only when it carries the case info the pages read at once.
     */
    private abstract class DetailObserver<T> extends LoadingObserver<T> {

        /**
         * Receives a detail only when it passes hasCaseInfo.
         */
        private final MutableLiveData<T> target;

        DetailObserver(MutableLiveData<T> target) {
            // An inner class, so it reads the enclosing repository's TAG and loadingStatus;
            // onError logs this text followed by the cause's message.
            super(TAG, " 案件详情获取失败 ： ", loadingStatus);
            this.target = target;
        }

        /**
         * Each subclass decides what a usable detail is; the three shown here all require
         * getCaseInfo() to be non-null.
         */
        abstract boolean hasCaseInfo(T bean);

        @Override
        public void onNext(T bean) {
            // When the check fails nothing is published, but onComplete still clears the loading
            // flag.
            if (hasCaseInfo(bean)) {
                target.setValue(bean);
            } else {
                Log.e(TAG, " 案件详情获取失败 ： ");
            }
        }
    }

    private ResultObserver<ResponseResult> resultObserver(MutableLiveData<Boolean> target) {
        // Hands ResultObserver the shared flag, the target LiveData and ResponseResult::getStatus
        // as the function applied to each response.
        return new ResultObserver<>(TAG, loadingStatus, target, ResponseResult::getStatus);
    }
}
