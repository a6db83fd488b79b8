/*
 * Shared state and defaults for the concrete login types: the result and cancel callbacks, and the
 * server list to try in order. Storing credentials does nothing here, and reading them back yields
 * an empty array unless a subclass overrides them.
 */
package com.drabefen.fastmeetingcloud.model.login;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLogin {
    protected AccountLoginManager.OnLoginCallback mLoginCallback;
    protected List<ServerParam> mServers = new ArrayList<>();
    protected AccountLoginManager.OnLoginCanceledCallback mLoginCanceledCallback;

    protected abstract void login(String strAccount, String strPassword);

    protected abstract void loginByLastCache();

    protected abstract void cancelLogin(AccountLoginManager.OnLoginCanceledCallback loginCanceledCallback);

    public abstract boolean isLogin();

    abstract boolean isFinalize();

    protected void setLoginCallback(AccountLoginManager.OnLoginCallback loginCallback) {
        mLoginCallback = loginCallback;
    }

    protected void saveUserNameAndPassword(String strAccount, String strPassword) {

    }

    protected String[] getLastUserNameAndPassword() {
        return new String[0];
    }

    protected void setServers(List<ServerParam> serverParams) {
        // A null list leaves the previous servers in place; otherwise its entries are copied into
        // mServers.
        if (null != serverParams) {
            mServers.clear();
            mServers.addAll(serverParams);
        }
    }
}
