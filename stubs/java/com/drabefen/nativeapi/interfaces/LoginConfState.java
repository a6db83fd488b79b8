/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): a login
 * session with the server. CheakUpdate answers OnNeedUpdate when the server offers a release newer
 * than the client's version ("update" in the data file), else OnNotNeedUpdate;
 * LoginServer checks the cached user name and password against the server's accounts
 * (OnActionResult 0, else 4101). An unreachable server gives OnSessionCreateFailed. Callbacks are
 * posted on the main Looper; nothing arrives after CancelLogin or finalize, which also end the
 * login.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.LoginParam;

public class LoginConfState {

    private final MeetingEngine.Poster poster = new MeetingEngine.Poster();
    private volatile LoginConfStateNotify notify;

    public void initAction(LoginConfStateNotify notify) {
        this.notify = notify;
    }

    public void CheakUpdate() {
        final boolean reachable = MeetingEngine.serverReachable();
        final String[] offer = MeetingEngine.offeredUpdate();
        poster.post(new Runnable() {
            @Override
            public void run() {
                LoginConfStateNotify n = notify;
                if (n == null) {
                    return;
                }
                if (!reachable) {
                    n.OnSessionCreateFailed();
                } else if (offer != null) {
                    n.OnNeedUpdate(Boolean.parseBoolean(offer[1]), offer[0],
                            java.util.Arrays.copyOfRange(offer, 2, offer.length));
                } else {
                    n.OnNotNeedUpdate();
                }
            }
        });
    }

    public void LoginServer() {
        final boolean reachable = MeetingEngine.serverReachable();
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        final boolean accepted = MeetingEngine.checkAccount(loginParam.strLastUserName, loginParam.strUserPassword);
        poster.post(new Runnable() {
            @Override
            public void run() {
                LoginConfStateNotify n = notify;
                if (!reachable) {
                    if (n != null) {
                        n.OnSessionCreateFailed();
                    }
                    return;
                }
                if (accepted) {
                    MeetingEngine.setLoginSession(LoginConfState.this);
                }
                if (n != null) {
                    n.OnActionResult(accepted ? MeetingEngine.RESULT_OK : MeetingEngine.RESULT_USERNOTFOUND);
                }
            }
        });
    }

    public void CancelLogin() {
        poster.cancel();
        MeetingEngine.endLoginSession(this);
    }

    @Override
    public void finalize() {
        poster.release();
        MeetingEngine.endLoginSession(this);
        notify = null;
    }
}
