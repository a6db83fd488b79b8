/*
 * Stand-in for the UMS analytics / update SDK (com.wbtech.ums): the update-check callback.
 * onCheckFail codes -3 and 1004 mean "no newer version".
 */
package com.wbtech.ums.objects;

public interface CheckUpdateCallBackNew {
    void onCheckSuccess(CheckUpdateRet ret);

    void onCheckFail(int errorCode, String msg);
}
