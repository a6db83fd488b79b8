/*
 * Classifies the active network into NetType codes and checks connectivity. It takes the
 * ConnectivityManager from the application-wide context, so callers pass no Context.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drabefen.fastmeetingcloud.receiver.HstApplication;

public class NetUtils {

    /**
     * Codes returned by getNetType. NONE means there is no active network, or the active one is
     * not available.
     */
    public interface NetType {

        int NONE = -1;
        int MOBILE = 0;
        int WIFI = 1;
        int OTHER = 2;
    }

    public static boolean isWifiNetwork() {
        return NetType.WIFI == getNetType();
    }

    public static boolean isMobileNetwork() {
        return NetType.MOBILE == getNetType();
    }

    /**
     * 获取网络类型
     */
    public static int getNetType() {
        ConnectivityManager connectivityManager = getConnectivityManager();
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is available but neither Wi-Fi nor mobile, such as Ethernet, returns
        // OTHER.
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            int netType = NetType.OTHER;
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = NetType.WIFI;
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                netType = NetType.MOBILE;
            }
            return netType;
        }

        return NetType.NONE;
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = getConnectivityManager();
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Only isConnected is checked here, while getNetType checks isAvailable, so the two
        // methods can disagree about the same network.
        return info != null && info.isConnected();

    }

    private static ConnectivityManager getConnectivityManager() {
        ConnectivityManager manager = (ConnectivityManager) HstApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager;
    }
}
