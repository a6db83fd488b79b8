/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): the session with
 * the terminal online server. No such server exists: connecting gives OnSessionCreateFailed (posted
 * on the main Looper); the other calls need a connection and do nothing.
 */
package com.drabefen.nativeapi.interfaces;

import android.os.Handler;
import android.os.Looper;

public class TerminalOnlineServer {

    private static final TerminalOnlineServer instance = new TerminalOnlineServer();

    private volatile TerminalOnlineServerNotify notify;

    private TerminalOnlineServer() {
    }

    public static TerminalOnlineServer getInstance() {
        return instance;
    }

    public void initServer(TerminalOnlineServerNotify notify) {
        this.notify = notify;
    }

    public void ConnectToTerminalServer() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TerminalOnlineServerNotify n = notify;
                if (n != null) {
                    n.OnSessionCreateFailed();
                }
            }
        });
    }

    public void DisConnectToTerminalServer() {
    }

    public void UpdateTerminalState(String terminalName, long roomId, long userId) {
    }

    public void OperateQueryBind(boolean bBind, String strValue) {
    }
}
