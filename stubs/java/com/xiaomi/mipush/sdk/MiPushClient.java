/*
 * Stand-in for the Xiaomi push SDK's client (com.xiaomi.mipush.sdk.MiPushClient; the SDK is not served).
 * There is no push service here: registerPush remembers the app's id and key for the package
 * (the registration a device would hold) and unregisterPush forgets it.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MiPushClient {

    /** package name -> {appId, appKey} */
    private static final Map<String, String[]> registrations = new HashMap<>();

    public static synchronized void registerPush(Context context, String appId, String appKey) {
        registrations.put(context.getPackageName(), new String[]{appId, appKey});
    }

    public static synchronized void unregisterPush(Context context) {
        registrations.remove(context.getPackageName());
    }
}
