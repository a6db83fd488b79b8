/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): callbacks of a
 * login session (LoginConfState), delivered on the main thread.
 */
package com.drabefen.nativeapi.interfaces;

public interface LoginConfStateNotify {
    void OnSessionClosed();

    void OnSessionCreateFailed();

    void OnNotNeedUpdate();

    /**
     * lsDownloadUrl holds at least one address.
     */
    void OnNeedUpdate(boolean bMustUpdate, String strUpgradeVersion, String[] lsDownloadUrl);

    /**
     * 0 成功, 其它为协议错误码
     */
    void OnActionResult(int nActionResult);
}
