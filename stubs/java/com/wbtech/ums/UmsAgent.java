/*
 * Stand-in for the UMS analytics / update SDK (com.wbtech.ums). Nothing is reported (no analytics
 * server); checkUpdateNew answers on the main Looper with onCheckFail(-3, ...): the installed
 * version is the latest.
 */
package com.wbtech.ums;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.wbtech.ums.objects.CheckUpdateCallBackNew;
import com.wbtech.ums.objects.CheckUpdateReq;

public class UmsAgent {

    /** 已是最新版本 */
    public static final int CHECK_UPDATE_LATEST = -3;

    private UmsAgent() {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setBaseURL(String url) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void onError(Context context) {
    }

    public static void setDefaultReportPolicy(Context context, int policy) {
    }

    public static void postClientData(Context context) {
    }

    public static void checkUpdateNew(Context context, CheckUpdateReq req, final CheckUpdateCallBackNew callBack) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onCheckFail(CHECK_UPDATE_LATEST, "latest version");
            }
        });
    }
}
