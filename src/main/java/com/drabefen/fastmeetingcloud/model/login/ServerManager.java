/*
 * Chooses which server the native login uses by writing address and port into the cached
 * LoginParam and NetworkParam of ConfDataContainer and persisting them. setCurServer changes only
 * the current server. saveServerToGlobalAndLocal also records it in ServerHelper's recent list.
 * setCurDefaultFmServer clears both flags so the default is used. isCurFMServer reads the same
 * cached values back, and AccountLoginManager relies on it to pick the login type.
 */
package com.drabefen.fastmeetingcloud.model.login;

import android.text.TextUtils;

import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

import java.util.List;

public class ServerManager {

    public static final String DEFAULT_PORT = "1089";
    private static ServerManager instance = new ServerManager();
    private boolean mPrivateLinkAccountServer = false;

    private ServerManager() {}

    public static ServerManager getInstance() {
        return instance;
    }

    public void saveServerToGlobalAndLocal(String serverAddress, String serverPort) {
        setServer(serverAddress, serverPort, true);
    }

    public void setCurServer(String serverAddress, String serverPort) {
        setServer(serverAddress, serverPort, false);
    }

    private void setServer(String serverAddress, String serverPort, boolean saveToLocal) {
        // Empty input is ignored. A port that is not a decimal number makes Integer.parseInt throw
        // NumberFormatException.
        if (TextUtils.isEmpty(serverAddress) || TextUtils.isEmpty(serverPort)) {
            return;
        }
        saveServerToGlobalLoginParam(serverAddress, Integer.parseInt(serverPort));
        if (saveToLocal) {
            ServerHelper.saveAddressAndPortToLocal(serverAddress, serverPort);
        }
    }

    public void resetServerByLastConfig() {
        // Uses the newest saved server only if the user chose one and the list is not empty;
        // otherwise falls back to the default server.
        if (ServerHelper.getUserServerSetting() && ServerHelper.getSavedServers().size() != 0) {
            ServerParam s = ServerHelper.getSavedServers().get(0);
            setCurServer(s.mServerAddress, s.mServerPort);
        } else {
            setCurDefaultFmServer();
        }
    }

    /**
     * 设置当前是否连接的是私有链接上的【帐号登录】的服务器/用户组登录/匿名登录
     */
    void setPrivateLinkAccountServer(boolean flag) {
        this.mPrivateLinkAccountServer = flag;
    }

    /**
     * 这里设置是跳转或者切换 在跳转到用户中心地址的时候 原本的地址可能是私有地址 在切换帐号的时候
     * 就算曾经的地址是私有地址 但账号服务器可能已经改变 这里的逻辑是如果现在的地址是
     * 官方地址那么登录官方服务器 若是私有地址那么就登录私有服务器
     *
     */
    void setServerToLatest() {
        // A standard server is reset to the default settings and a private one is replaced by the
        // newest saved server. With no saved servers, a private setting is left as is.
        if (isCurFMServer()) {
            setCurDefaultFmServer();
        } else if (ServerHelper.getSavedServers().size() != 0) {
            ServerParam s = ServerHelper.getSavedServers().get(0);
            setCurServer(s.mServerAddress, s.mServerPort);
        }
    }

    private void saveServerToGlobalLoginParam(String strServer, int iPort) {
        // Ports 0 through 65535 are accepted; anything else, or an empty address, leaves the cache
        // untouched.
        boolean exp = TextUtils.isEmpty(strServer) || iPort < 0 || iPort > 65535;
        if (exp) {
            // 参数不合法：不写入也不保存
            return;
        }
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.bSetServerAddr = true;
        loginParam.strLastServerAddr = strServer;
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);

        NetworkParam loginNetworkParam = ConfDataContainer.getInstance().getLoginNetworkParamFromCache();
        loginNetworkParam.bSetServerPort = true;
        loginNetworkParam.dwServerPort = iPort;
        ConfDataContainer.getInstance().setLoginNetworkParamToCache(loginNetworkParam);

        // Persists both cached objects written above.
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }

    public void setCurDefaultFmServer() {
        LoginParam mLoginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        // With this flag cleared, isCurFMServer returns true.
        mLoginParam.bSetServerAddr = false;
        mLoginParam.strLastServerAddr = "";
        ConfDataContainer.getInstance().setLoginInfoToCache(mLoginParam);

        NetworkParam loginNetworkParam = ConfDataContainer.getInstance().getLoginNetworkParamFromCache();
        loginNetworkParam.bSetServerPort = false;
        ConfDataContainer.getInstance().setLoginNetworkParamToCache(loginNetworkParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }

    /**
     * Description：判断当前服务器是否是标准版服务器，
     * 还是个人私有版
     *
     */
    public boolean isCurFMServer() {
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        // No address set means the default server is in use. Otherwise the address counts as
        // standard only when it matches one of the client config's default servers, ignoring case.
        if (!loginParam.bSetServerAddr) {
            return true;
        }
        for (String defServer : ConfConfig.getInstance().ReadClientConfig().lsDefServer) {
            if (loginParam.strLastServerAddr.equalsIgnoreCase(defServer)) {
                return true;
            }
        }
        return false;
    }

    public boolean isUserServerSetting() {
        return ServerHelper.getUserServerSetting();
    }

    public void setIsUserSetServer(boolean flag) {
        ServerHelper.setUserServerSetting(flag);
    }


    public List<ServerParam> getSavedServers() {
        return ServerHelper.getSavedServers();
    }

    public void deleteSavedServer(ServerParam serverParam) {
        ServerHelper.deleteServer(serverParam);
    }
}
