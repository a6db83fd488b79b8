/*
 * Lazily creates one IWXAPI from the WeChat open SDK and registers the app id with it. It then
 * hands out the api and the two app constants.
 */
package com.drabefen.fastmeetingcloud.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信 SDK 入口：注册应用并提供 IWXAPI
 */
public class WXControl {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    private static WXControl instance;

    private IWXAPI api;

    private WXControl(Context context) {
        // The application context is used so the singleton does not keep the caller's Activity
        // alive.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        api.registerApp(APP_ID);
    }

    public static synchronized WXControl getInstance(Context context) {
        // Only the first caller's context is used; later calls return the existing instance and
        // ignore their argument.
        if (instance == null) {
            instance = new WXControl(context);
        }
        return instance;
    }

    public IWXAPI getAPI() {
        return api;
    }

    public String getAPPID() {
        return APP_ID;
    }

    public String getAppSecret() {
        return APP_SECRET;
    }
}
