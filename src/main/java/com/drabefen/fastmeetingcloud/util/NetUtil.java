/*
 * Classifies the active network and checks whether a connection is up, both through
 * ConnectivityManager.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

    /**
     * 得到网络类型
     */
    public static int getNetType(ConnectivityManager manager) {
        // Codes: 1 for no active network or one that is unavailable, 2 for Wi-Fi, 3 for mobile, 4
        // for any other type. These differ from the NetType values in NetUtils.
        int netType = 1;
        NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            activeNetInfo.getTypeName();

            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = 2;
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                netType = 3;
            } else {
                netType = 4;
            }
        }

        return netType;
    }

    /**
     * 是否存在联网
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A missing service and no active network both count as offline. Otherwise the network
        // must report connected and also be in the CONNECTED state.
        if (manager == null) {
            return false;
        }

        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }

        if (info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
            return true;
        }

        return false;
    }
}
