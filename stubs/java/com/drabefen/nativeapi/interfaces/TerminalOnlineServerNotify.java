/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): callbacks of
 * the terminal online server session (TerminalOnlineServer).
 */
package com.drabefen.nativeapi.interfaces;

public interface TerminalOnlineServerNotify {
    void OnConnectToTerminalServer(int nResult);

    void OnUpdateTerminalState(int nResult);

    void OnQueryBind(String terminalId, String bindCode);

    void OnSessionCreateFailed();

    void OnSessionClosed();
}
