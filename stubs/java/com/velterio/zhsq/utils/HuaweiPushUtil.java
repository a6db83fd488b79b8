/*
 * Stand-in for the app's wrapper around the Huawei push SDK (com.velterio.zhsq.utils.HuaweiPushUtil; the
 * Huawei SDK is not served). There is no push service here: connect marks the activity's app as connected.
 */
package com.velterio.zhsq.utils;

import android.app.Activity;

public class HuaweiPushUtil {

    private static HuaweiPushUtil instance;
    private boolean connected;

    public static synchronized HuaweiPushUtil init(Activity activity) {
        if (instance == null) {
            instance = new HuaweiPushUtil();
        }
        return instance;
    }

    public void connect(Activity activity) {
        connected = true;
    }
}
