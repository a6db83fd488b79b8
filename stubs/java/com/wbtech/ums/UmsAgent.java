/*
 * Stand-in for the UMS analytics / update SDK (com.wbtech.ums) and its server. Nothing is reported (no
 * analytics server). The server holds the app's latest release (version, title, description, download URL,
 * optional or forced), seeded from the class path resource /stubs/meeting-ums.json (stubs/data/meeting-ums.json)
 * and replaced by publishRelease. checkUpdateNew compares the client's version (req.curVersion) with it and
 * answers on the main Looper: onCheckSuccess with the release when it is newer, else onCheckFail(-3, ...):
 * the installed version is the latest.
 */
package com.wbtech.ums;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.wbtech.ums.objects.CheckUpdateCallBackNew;
import com.wbtech.ums.objects.CheckUpdateReq;
import com.wbtech.ums.objects.CheckUpdateRet;

import java.io.IOException;

import stubs.StubServer;

public class UmsAgent {

    /** 已是最新版本 */
    public static final int CHECK_UPDATE_LATEST = -3;

    /** the latest release on the server, as its data holds it */
    private static JsonElement release;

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

    /** Publishes a new release on the server: the update check then offers it to older clients. */
    public static synchronized void publishRelease(String version, String title, String desc, String url,
                                                   boolean optional) {
        CheckUpdateRet ret = new CheckUpdateRet();
        ret.newVersion = version;
        ret.title = title;
        ret.desc = desc;
        ret.updateUrl = url;
        ret.optionalUpdate = optional;
        release = new Gson().toJsonTree(ret);
    }

    /** the server's latest release, a copy for each answer */
    private static synchronized CheckUpdateRet latestRelease() {
        if (release == null) {
            try {
                release = StubServer.loadSeed("meeting-ums.json").get("release");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return new Gson().fromJson(release, CheckUpdateRet.class);
    }

    public static void checkUpdateNew(Context context, CheckUpdateReq req, final CheckUpdateCallBackNew callBack) {
        if (callBack == null) {
            return;
        }
        final CheckUpdateRet latest = latestRelease();
        final boolean newer = StubServer.compareVersions(latest.newVersion, String.valueOf(req.curVersion)) > 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (newer) {
                    callBack.onCheckSuccess(latest);
                } else {
                    callBack.onCheckFail(CHECK_UPDATE_LATEST, "latest version");
                }
            }
        });
    }
}
