/*
 * Runs a login against a private server through the native LoginConfState, driven by its notify
 * callbacks. A login caches and persists the credentials, starts a 30-second timeout and asks for
 * an update check. Either update reply restarts the timeout and calls LoginServer, and
 * OnActionResult ends the attempt. When the session closes or cannot be created, the next entry of
 * mServers is tried before failing. Failure, timeout and cancel all go through
 * releaseAndInvokeCallBack, which runs once per instance.
 */
package com.drabefen.fastmeetingcloud.model.login;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.ProtocolError;
import com.drabefen.manager.util.ShareUtil;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.LoginConfState;
import com.drabefen.nativeapi.interfaces.LoginConfStateNotify;

public class PrivateLogin extends BaseLogin implements LoginConfStateNotify {

    private static final String TAG = "PrivateLogin";

    /**
     * Static, so the logged-in flag is shared by every instance; set on success and cleared when
     * an instance releases.
     */
    private static boolean isLogined = false;

    private static final int TIMEOUT = 30 * 1000;

    private static final String XML_PRIVATE_USER_NAME = "private_user_name";
    private static final String XML_PRIVATE_PASSWORD = "private_password";

    /**
     * True only while a timeout is pending; the runnable checks it so a cleared timeout does not
     * fail the login.
     */
    private boolean mTimeout = false;

    private boolean isFinalize = false;

    /**
     * Index in mServers of the next server to fail over to.
     */
    private int failIndex = 0;

    private Runnable loginTimeout = new Runnable() {
        @Override
        public void run() {
            if (mTimeout) {
                onLoginFail(ProtocolError.WPROTOCOL_RESULT_NET_ERROR);
            }
        }
    };

    private LoginParam mLoginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();

    /**
     * Bound to the looper of the thread that creates the instance, so the timeout runs there.
     */
    private Handler mHandler = new Handler(Looper.myLooper());

    private LoginConfState mLoginConfState;

    PrivateLogin() {
    }

    @Override
    protected void login(String strAccount, String strPassword) {
        if (TextUtils.isEmpty(strAccount) || TextUtils.isEmpty(strPassword)) {
            throw new NullPointerException("用户名/密码不能传空!");
        }
        // 初始化服务器地址
        initServerFromServersIfNotEmpty();
        // 进行一些参数的初始化工作
        initParamsAndSaveLoginInfo(strAccount, strPassword);
        mLoginConfState.CheakUpdate();
    }

    @Override
    protected void loginByLastCache() {
        // Missing cached credentials are reported as a password error instead of attempting an
        // empty login.
        if (TextUtils.isEmpty(mLoginParam.strLastUserName) || TextUtils.isEmpty(mLoginParam.strUserPassword)) {
            if (mLoginCallback != null) {
                mLoginCallback.onLoginFailed(ProtocolError.WPROTOCOL_RESULT_PASSWORDERROR);
                return;
            }
        }
        LogUtil.i(TAG, "NAEM = " + mLoginParam.strLastUserName + "\n" +
                "address = " + mLoginParam.strLastServerAddr + "\n" +
                "bsetAddress = " + mLoginParam.bSetServerAddr);
        initParamsAndSaveLoginInfo(mLoginParam.strLastUserName, mLoginParam.strUserPassword);
        mLoginConfState.CheakUpdate();
    }

    @Override
    protected void saveUserNameAndPassword(String strAccount, String strPassword) {
        ShareUtil.setShare(HstApplication.getContext(), XML_PRIVATE_USER_NAME, strAccount);
        ShareUtil.setShare(HstApplication.getContext(), XML_PRIVATE_PASSWORD, strPassword);
    }

    @Override
    protected String[] getLastUserNameAndPassword() {
        String[] userNameAndPwd = new String[2];
        userNameAndPwd[0] = ShareUtil.getString(HstApplication.getContext(), XML_PRIVATE_USER_NAME, "");
        userNameAndPwd[1] = ShareUtil.getString(HstApplication.getContext(), XML_PRIVATE_PASSWORD, "");
        return userNameAndPwd;
    }

    @Override
    protected void cancelLogin(final AccountLoginManager.OnLoginCanceledCallback loginCanceledCallback) {
        LogUtil.i(TAG, "cancelLogin is called!!");
        this.mLoginCanceledCallback = loginCanceledCallback;
        // 已经调过退出 isFinalize变量为true 在检查到达重入时 在cancel的时候直接返回成功
        if (isFinalize && this.mLoginCanceledCallback != null) {
            // Already released, so cancellation is reported at once, since
            // releaseAndInvokeCallBack would return without any callback.
            this.mLoginCanceledCallback.onLoginCanceled();
            return;
        }
        // -10004 is the value invokeCallbackByResultType sends to the cancel callback instead of
        // onLoginFailed.
        releaseAndInvokeCallBack(-10004);
    }

    @Override
    public boolean isLogin() {
        return isLogined;
    }

    @Override
    boolean isFinalize() {
        return isFinalize;
    }

    @Override
    public void OnSessionClosed() {
        LogUtil.i(TAG, "pte OnSessionClosed");
        // Tries the next configured server first; only when none is left does the attempt fail
        // with a network error.
        if (!dealFailByNewServer()) {
            onLoginFail(ProtocolError.WPROTOCOL_RESULT_NET_ERROR);
        }
    }

    @Override
    public void OnSessionCreateFailed() {
        LogUtil.i(TAG, "OnSessionCreateFailed");
        if (!dealFailByNewServer()) {
            onLoginFail(ProtocolError.WPROTOCOL_RESULT_NET_ERROR);
        }
    }

    @Override
    public void OnNotNeedUpdate() {
        LogUtil.i(TAG, "OnNotNeedUpdate");
        resetTimeOutAndStartLogin();
    }

    @Override
    public void OnNeedUpdate(boolean bMustUpdate, String strUpgradeVersion, String[] lsDownloadUrl) {
        LogUtil.i(TAG, "OnNeedUpdate " +
                "bMustUpdate:" + bMustUpdate +
                " strUpgradeVersion:" + strUpgradeVersion +
                " lsDownloadUrl:" + lsDownloadUrl[0]);
        resetTimeOutAndStartLogin();
    }

    @Override
    public void OnActionResult(int nActionResult) {
        LogUtil.i(TAG, "OnActionResult, result = " + nActionResult);
        if (nActionResult == 0) {
            onLoginSuccess();
        } else {
            // A user-not-found result is reported as a password error; other nonzero codes pass
            // through unchanged.
            nActionResult = nActionResult == ProtocolError.WPROTOCOL_RESULT_USERNOTFOUND
                    ? ProtocolError.WPROTOCOL_RESULT_PASSWORDERROR : nActionResult;
            onLoginFail(nActionResult);
        }
    }

    private void initServerFromServersIfNotEmpty() {
        if (mServers.size() != 0) {
            ServerParam serverParam = mServers.get(0);
            ServerManager.getInstance().setCurServer(serverParam.mServerAddress, serverParam.mServerPort);
            // Entry 0 is now in use, so a session failure moves to entry 1. With no servers
            // failIndex stays 0 and dealFailByNewServer gives up at once.
            failIndex = 1;
        }
    }

    private void initParamsAndSaveLoginInfo(String strAccount, String strPassword) {
        // 初始化登录状态
        initLoginConfState();
        // 缓存登录信息
        cacheLoginParam(strAccount, strPassword);
        // 保存登录信息至底层
        saveLoginInfoToGlobal(mLoginParam);
        // 设置登录超时并进行超时控制
        setLoginTimeoutAndHandle();
    }

    private void setLoginTimeoutAndHandle() {
        // Flag set before posting so the runnable sees a live timeout when it fires after 30 000
        // ms.
        mTimeout = true;
        mHandler.postDelayed(loginTimeout, TIMEOUT);
    }

    private void releaseAndInvokeCallBack(final int result) {
        // One-shot: a second failure, a timeout after a cancel, or a repeated cancel returns here
        // with no second callback.
        if (isFinalize) {
            LogUtil.i(TAG, "login is finalized, so return");
            return;
        }
        isFinalize = true;
        resetTimeoutAndHandle();
        // Native CancelLogin and finalize run on a worker thread; the callback and field reset are
        // then posted to the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                cancelAndReleaseLogin();
                LogUtil.i(TAG, "cancel login finished");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        invokeCallbackByResultType(result);
                        resetParams();
                    }
                });
            }
        }).start();

    }

    private void invokeCallbackByResultType(int result) {
        if (result == -10004) {
            if (mLoginCanceledCallback != null) {
                mLoginCanceledCallback.onLoginCanceled();
            }
        } else {
            if (mLoginCallback != null) {
                mLoginCallback.onLoginFailed(result);
            }
        }
    }

    private void cancelAndReleaseLogin() {
        if (mLoginConfState != null) {
            mLoginConfState.CancelLogin();
            mLoginConfState.finalize();
            mLoginConfState = null;
        }
    }

    private void resetParams() {
        mHandler = null;
        isLogined = false;
        mLoginParam = null;
        mLoginCallback = null;
        mLoginCanceledCallback = null;
    }

    /**
     * Example with three servers: login uses entry 0 and sets failIndex 1. The first session
     * failure moves to entry 1 (failIndex 2) and the second to entry 2 (failIndex 3). The third
     * returns false, so the caller fails.
     */
    private boolean dealFailByNewServer() {
        if (mServers.size() == 0 || failIndex >= mServers.size()) {
            return false;
        }
        ServerParam serverParam = mServers.get(failIndex);
        LogUtil.i(TAG, "reset ip and port, ip = " + serverParam.mServerAddress + ", port = " + serverParam.mServerPort);
        ServerManager.getInstance().setCurServer(serverParam.mServerAddress, serverParam.mServerPort);
        // Reloaded because setCurServer wrote the new address into the cached LoginParam.
        mLoginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        failIndex ++;
        resetTimeoutAndHandle();
        setLoginTimeoutAndHandle();
        // Restarts from the update check, whose reply leads back to LoginServer on the new server.
        mLoginConfState.CheakUpdate();
        return true;
    }

    private void saveLoginInfoToGlobal(LoginParam loginParam) {
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }

    private void onLoginSuccess() {
        // Success does not finalize the instance or clear callbacks; only the timeout is stopped.
        isLogined = true;
        resetTimeoutAndHandle();
        if (mLoginCallback != null) {
            mLoginCallback.onLoginSuccess();
        }
    }

    private void onLoginFail(int result) {
        releaseAndInvokeCallBack(result);
    }

    private void resetTimeoutAndHandle() {
        mTimeout = false;
        // A null token removes every pending runnable and message on this handler, including
        // loginTimeout.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void resetTimeOutAndStartLogin() {
        resetTimeoutAndHandle();
        setLoginTimeoutAndHandle();
        mLoginConfState.LoginServer();
    }

    /**
     * Starts from the cached LoginParam so the stored server address and other settings are kept,
     * then overwrites the credentials and login flags.
     */
    private void cacheLoginParam(String strAccount, String strPassword) {
        // 获取
        mLoginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        // 设置
        mLoginParam.strLastUserName = strAccount;
        mLoginParam.strUserPassword = strPassword;
        mLoginParam.bLoginWithUnRegister = false;
        mLoginParam.bSaveUserPassword = true;
        mLoginParam.nUserLoginType = 1;
    }

    /**
     * 初始化登录状态对象
     */
    private void initLoginConfState() {
        if (mLoginConfState == null) {
            mLoginConfState = new LoginConfState();
        }
        mLoginConfState.initAction(this);
    }

}
