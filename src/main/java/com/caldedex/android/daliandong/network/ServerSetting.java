/*
 * map depends only on its argument and on the property value, which it reads again on every call,
 * so a change to the property applies to the next URL mapped.
 */
package com.caldedex.android.daliandong.network;

/**
 * 服务器地址设置：设置了系统属性 "city.server"（例如 "http://127.0.0.1:18080"）时，
 * 代码中写定的服务器地址换成该地址，否则地址不变
 */
public final class ServerSetting {

    private static final String[] HOSTS = {
            "http://203.0.113.10:8081",
            "http://203.0.113.10:8082",
            "http://203.0.113.1:8081",
            "http://203.0.113.20:8081"
    };

    private ServerSetting() {
    }

    public static String map(String url) {
        String server = System.getProperty("city.server");
        // An empty property counts as unset, and a null url is returned unchanged.
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        for (String host : HOSTS) {
            // Matches only at a host boundary: the URL must end right after the host or continue
            // with '/'. A URL whose port has an extra digit after a listed port is therefore left
            // alone.
            if (url.startsWith(host) && (url.length() == host.length() || url.charAt(host.length()) == '/')) {
                // Keeps the rest of the URL, so host + "/a.do" becomes the property value +
                // "/a.do".
                return server + url.substring(host.length());
            }
        }
        return url;
    }
}
