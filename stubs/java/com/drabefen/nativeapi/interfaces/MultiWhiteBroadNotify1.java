/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): callbacks of
 * the whiteboard core (WBCore), delivered on the main thread.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.WBData;
import com.drabefen.nativeapi.adaptor.WBGraphics;

public interface MultiWhiteBroadNotify1 {
    void OnConnectFail();

    void OnLoginRep(int nResult);

    void OnLogout(boolean bKicked);

    void OnGetDocRep();

    void OnCloseAllWB();

    void OnAddWB(long dwWBID, String lpszName, int nDocType);

    void OnInitWB(long dwWBID, WBData.PWBData pwbData);

    void OnWBReady(long dwWBID);

    void OnActiveWB(long dwWBID);

    void OnCloseWB(long dwWBID);

    void OnSetTotalPage(long dwWBID, int nTotalPage);

    void OnSetScrollPosition(long dwWBID, long x, long y);

    void OnSetWBBkColor(long dwWBID, int nPage, long dwColor);

    void OnSetCurZoom(long dwWBID, int nZoom);

    void OnSetRotateAngle(long dwWBID, int nAngle);

    void OnSetCurPage(long dwWBID, int nPage);

    void OnMessage(long dwWBID, long dwMsg, String strMsg);

    void OnAction(long dwWBID, String strAction);

    void OnSetIndicator(long dwWBID, long x, long y);

    void OnWillRecvFile(long dwWBID, String strFile);

    /**
     * nPage 从0开始
     */
    void OnRecvSubFileComplete(long dwWBID, String strGuid, long nPage, WBGraphics.WBPictureGraphics pPicture);

    void OnRecvFileComplete(long dwWBID, String strFile);

    void OnStopRecvFile(long dwWBID, String strFile);

    void OnRecvFileProgress(long dwWBID, String strFile, int nProgress);

    void OnCanSendFile(long dwWBID, String strFile);

    void OnSendFileProgress(long dwWBID, String strFile, int nProgress);

    void OnSendFileComplete(long dwWBID, String strFile);

    void OnWBFileConvertProgress(long dwWBID, int nProgress);

    void OnWBFileConvertComplete(long dwWBID);

    void OnAddWBObject(long dwWBID, int nPage, WBGraphics.WBGraphicsObj obj);

    void OnModifyWBObject(long dwWBID, int nPage, WBGraphics.WBGraphicsObj obj);

    void OnRemoveWBObject(long dwWBID, int nPage, long dwObjID);
}
