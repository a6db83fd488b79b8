/*
 * Keeps one shared login object and routes every login request to it, choosing an FmLogin or a
 * PrivateLogin by asking ServerManager whether the current server is a standard one. Each public
 * call except cancelLogin first runs checkLoginOrCreate. It builds the login object lazily and
 * replaces it when the previous one has finalized or the server type has changed since it was
 * built. cancelLogin drops the object so the next call builds a fresh one.
 */
package com.drabefen.fastmeetingcloud.model.login;

import java.util.List;

public class AccountLoginManager {

    public interface OnLoginCallback {
        /**
         * @param errCode 失败码
         */
        void onLoginFailed(int errCode);

        void onLoginSuccess();
    }

    public interface OnLoginCanceledCallback {
        void onLoginCanceled();
    }

    private static AccountLoginManager instance = new AccountLoginManager();

    /**
     * Server type the current mBaseLogin was built for, compared with ServerManager on each call
     * to detect a switch.
     */
    private boolean mFmServer = true;
    private ServerManager serverManager = ServerManager.getInstance();

    private BaseLogin mBaseLogin;

    public static AccountLoginManager getInstance() {
        return instance;
    }

    public void login(String strAccount, String strPassword, OnLoginCallback loginCallback) {
        checkLoginOrCreate();
        // Set after checkLoginOrCreate so the callback lands on the object that will run, which
        // may have just been replaced.
        setLoginCallback(loginCallback);
        mBaseLogin.login(strAccount, strPassword);
    }

    public void loginByLastCache(OnLoginCallback loginCallback) {
        checkLoginOrCreate();
        setLoginCallback(loginCallback);
        mBaseLogin.loginByLastCache();
    }

    public void saveUserNameAndPassword(String strUserName, String strPassword) {
        checkLoginOrCreate();
        mBaseLogin.saveUserNameAndPassword(strUserName, strPassword);
    }

    public String[] getLastUserNameAndPassword() {
        checkLoginOrCreate();
        return mBaseLogin.getLastUserNameAndPassword();
    }

    public void setServers(List<ServerParam> serverParams) {
        checkLoginOrCreate();
        mBaseLogin.setServers(serverParams);
    }

    public void cancelLogin(OnLoginCanceledCallback loginCanceledCallback) {
        // With no login object, the cancel callback fires at once on the calling thread.
        if (mBaseLogin != null) {
            mBaseLogin.cancelLogin(loginCanceledCallback);
            mBaseLogin = null;
        } else if (loginCanceledCallback != null) {
            loginCanceledCallback.onLoginCanceled();
        }
    }

    private BaseLogin createLoginByServerType(boolean isFmServer) {
        return isFmServer ? new FmLogin() : new PrivateLogin();
    }

    private void setLoginCallback(OnLoginCallback loginCallback) {
        mBaseLogin.setLoginCallback(loginCallback);
    }


    private void checkLoginOrCreate() {
        boolean isCurFMServer = serverManager.isCurFMServer();
        if (mBaseLogin == null || mBaseLogin.isFinalize()) {
            mFmServer = isCurFMServer;
            mBaseLogin = createLoginByServerType(mFmServer);
        } else {
            if (mFmServer != isCurFMServer) {
                mBaseLogin.cancelLogin(null);
                mFmServer = isCurFMServer;
                mBaseLogin = createLoginByServerType(mFmServer);
            }
        }
    }
}
