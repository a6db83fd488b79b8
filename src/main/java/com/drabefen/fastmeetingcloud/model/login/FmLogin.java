/*
 * Logs in with an account and password over HTTP. login caches and persists the credentials
 * through ConfDataContainer and then sends the request; a readable response is parsed into
 * HttpLoginInfo and stored in GlobalData. Every HTTP outcome goes through postResult, which runs
 * on the main thread, updates the static isLogined flag and calls mLoginCallback, unless
 * cancelLogin has already finalized this instance.
 */
package com.drabefen.fastmeetingcloud.model.login;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.HttpLoginInfo;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.ProtocolError;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 云会议账号登录：向授权服务器请求 token，结果在主线程回调
 */
public class FmLogin extends BaseLogin {

    private static final String TAG = "FmLogin";

    /**
     * Static, so the login state is shared by all FmLogin instances; only postResult and
     * cancelLogin write it.
     */
    private static boolean isLogined = false;

    /**
     * Only ever set to true, so after cancelLogin this instance drops every later result.
     */
    private boolean isFinalize = false;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    FmLogin() {
    }

    @Override
    protected void login(String strAccount, String strPassword) {
        if (TextUtils.isEmpty(strAccount) || TextUtils.isEmpty(strPassword)) {
            throw new NullPointerException("用户名/密码不能传空!");
        }
        // 缓存账号密码
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.strLastUserName = strAccount;
        loginParam.strUserPassword = strPassword;
        loginParam.nUserLoginType = 1;
        loginParam.bLoginWithUnRegister = false;
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();

        new HttpRequest(HstApplication.getContext()).loginRequest(strAccount, strPassword, HttpRequest.GRANT_TYPE_ACCOUNT_PWD, new HttpCallback() {
            @Override
            public void success(Call call, Response response) {
                try {
                    // Any exception while reading or parsing the body is reported as
                    // HTTP_REQUEST_FAIL_UKNOW instead of success.
                    HttpLoginInfo info = new Gson().fromJson(response.body().string(), HttpLoginInfo.class);
                    GlobalData.setHttpLoginInfo(info);
                    postResult(0);
                } catch (Exception e) {
                    LogUtil.e(TAG, "", e);
                    postResult(HttpRequest.HTTP_REQUEST_FAIL_UKNOW);
                }
            }

            @Override
            public void fail(Call call, int errorCode) {
                postResult(errorCode);
            }
        });
    }

    @Override
    protected void loginByLastCache() {
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        if (TextUtils.isEmpty(loginParam.strLastUserName) || TextUtils.isEmpty(loginParam.strUserPassword)) {
            // When either cached field is empty, the failure is reported directly on the calling
            // thread, not posted through mHandler.
            if (mLoginCallback != null) {
                mLoginCallback.onLoginFailed(ProtocolError.WPROTOCOL_RESULT_PASSWORDERROR);
            }
            return;
        }
        login(loginParam.strLastUserName, loginParam.strUserPassword);
    }

    @Override
    protected void cancelLogin(AccountLoginManager.OnLoginCanceledCallback loginCanceledCallback) {
        isFinalize = true;
        isLogined = false;
        // Clearing the callback and setting isFinalize silence any request still in flight.
        mLoginCallback = null;
        if (loginCanceledCallback != null) {
            loginCanceledCallback.onLoginCanceled();
        }
    }

    @Override
    public boolean isLogin() {
        return isLogined;
    }

    @Override
    boolean isFinalize() {
        return isFinalize;
    }

    private void postResult(final int result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isFinalize) {
                    return;
                }
                // 0 is the only success value; any other code, such as one passed to fail(),
                // reaches onLoginFailed unchanged.
                isLogined = result == 0;
                // The callback is read when the runnable runs, so a callback set after posting
                // still gets the result.
                if (mLoginCallback != null) {
                    if (result == 0) {
                        mLoginCallback.onLoginSuccess();
                    } else {
                        mLoginCallback.onLoginFailed(result);
                    }
                }
            }
        });
    }
}
