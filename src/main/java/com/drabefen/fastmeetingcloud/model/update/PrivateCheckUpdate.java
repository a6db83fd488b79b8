/*
 * Checks for updates on a private server through a native LoginConfState session, which answers
 * through the LoginConfStateNotify methods. checkUpdate creates the session and a timeout handler
 * on first use, arms a 30-second timeout that counts as a failure, and calls CheakUpdate. Every
 * outcome, cancel included, goes through releaseAndInvokeCallback: it marks the check finished and
 * drops the timeout, then a worker thread cancels and finalizes the session and posts the matching
 * callback to the main thread. mState and mResponse carry the result across those threads.
 */
package com.drabefen.fastmeetingcloud.model.update;

import android.os.Handler;
import android.os.Looper;

import com.drabefen.fastmeetingcloud.model.update.CheckUpdateManager.CheckUpdateState;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.nativeapi.interfaces.LoginConfState;
import com.drabefen.nativeapi.interfaces.LoginConfStateNotify;

class PrivateCheckUpdate extends BaseCheckUpdate implements LoginConfStateNotify {

    private static final String TAG = "PrivateCheckUpdate";

    private static final int CHECK_UPDATE_TIME_OUT = 30000;

    private LoginConfState mLoginConfState; // 检测更新会话
    private CheckUpdateState mState;
    private UpdateResponse mResponse;

    /**
     * Created with new Handler(), so it is bound to the looper of the thread that first calls
     * checkUpdate, and the timeout runs there.
     */
    private Handler timeOut;

    private Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            onCheckFail(CheckUpdateState.CHECK_UPDATE_FAIL);
        }
    };

    /**
     * Selects which callback invokeCallbackByCheckAction fires.
     */
    private enum CheckAction {
        CHECK_SUCCESS,
        CHECK_CANCEL,
        CHECK_FAIL
    }

    @Override
    void checkUpdate(CheckUpdateManager.CheckUpdateCallBack tempCallBack) {
        init();
        mCallBack = tempCallBack;

        timeOut.postDelayed(timeOutRunnable, CHECK_UPDATE_TIME_OUT);

        mLoginConfState.CheakUpdate();
    }

    @Override
    public void cancelCheckUpdate() {
        // A cancel after a result has been handled is ignored.
        if (!isCheckFinished) {

            releaseAndInvokeCallback(CheckAction.CHECK_CANCEL);
        }
    }

    @Override
    public void OnSessionClosed() {
        LogUtil.i(TAG, "OnSessionClosed");
        onCheckFail(CheckUpdateState.CHECK_UPDATE_FAIL);
    }

    @Override
    public void OnSessionCreateFailed() {
        LogUtil.i(TAG, "OnSessionCreateFailed");
        onCheckFail(CheckUpdateState.CHECK_UPDATE_FAIL);
    }

    @Override
    public void OnNotNeedUpdate() {
        LogUtil.i(TAG, "OnNotNeedUpdate");
        // The flag is cleared before the up-to-date case is reported through the failure path.
        CheckUpdateHelper.setUpdatable(false);

        onCheckFail(CheckUpdateState.LOCAL_VERSION_LATEST);
    }

    @Override
    public void OnNeedUpdate(boolean mustBeUpdated, String strUpgradeVersion,
                             String[] lsDownloadUrl) {
        // lsDownloadUrl[0] is read here and below, so the array needs at least one entry.
        LogUtil.i(TAG, "OnNeedUpdate, mustBeUpdate = " + mustBeUpdated
                + " strUpgradeVersion:" + strUpgradeVersion
                + " lsDownloadUrl:" + lsDownloadUrl[0]);
        CheckUpdateHelper.setUpdatable(true);

        UpdateResponse response = new UpdateResponse();
        // mustBeUpdated is inverted into optionalUpdate, and only the first URL is used.
        response.optionalUpdate = !mustBeUpdated;
        response.newVersion = strUpgradeVersion;
        response.downloadUrl = lsDownloadUrl[0];

        onCheckSuccess(response);
    }

    @Override
    public void OnActionResult(int i) {
        LogUtil.e(TAG, "OnActionResult this must not called in check update, result = " + i);
        //OnActionResult和其他回调方法是互斥的，如果走到这里肯定出错了
    }

    private void init() {
        if (mLoginConfState == null) {
            mLoginConfState = new LoginConfState();
            mLoginConfState.initAction(this);
            // The handler is created together with the session, so once a finished check has
            // nulled both, init rebuilds both.
            timeOut = new Handler();
        }
    }

    private void onCheckSuccess(UpdateResponse response) {
        mResponse = response;

        releaseAndInvokeCallback(CheckAction.CHECK_SUCCESS);
    }

    private void onCheckFail(CheckUpdateState state) {
        mState = state;

        releaseAndInvokeCallback(CheckAction.CHECK_FAIL);
    }

    private void releaseAndInvokeCallback(final CheckAction checkAction) {
        // This runs on the calling thread before the worker starts, so the timeout cannot fire
        // after a result, and a later cancel sees the check as finished.
        resetTimeOutAndFinished();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The session is cancelled and finalized before the callback is posted.
                releaseCheckUpdate();
                invokeCallbackByCheckAction(checkAction);
            }
        }).start();
    }

    private void resetTimeOutAndFinished() {
        isCheckFinished = true;

        if (timeOut != null) {
            timeOut.removeCallbacksAndMessages(null);
            timeOut = null;

        }
    }

    private void releaseCheckUpdate() {
        if (mLoginConfState != null) {
            mLoginConfState.CancelLogin();
            mLoginConfState.finalize();
            mLoginConfState = null;
        }
    }

    private void invokeCallbackByCheckAction(final CheckAction checkAction) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    if (checkAction == CheckAction.CHECK_CANCEL) {
                        mCallBack.checkCanceled();

                    } else if (checkAction == CheckAction.CHECK_FAIL) {
                        mCallBack.checkFail(mState);

                    } else {
                        mCallBack.checkSuccess(mResponse);
                    }

                    // Stored state is reset only when a callback was present to receive the
                    // result.
                    resetParams();
                }
            }
        });
    }

    private void resetParams() {
        mCallBack = null;
        mState = null;
        mResponse = null;
        mLoginConfState = null;
    }

}
