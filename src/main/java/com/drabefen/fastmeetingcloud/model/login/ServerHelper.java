/*
 * Keeps the most recently used servers, at most three and newest first, in a list loaded from
 * shared preferences when the class initializes. The list is written back after each change.
 * ServerManager reaches it through static calls. It also stores the flag telling whether the user
 * picked a server.
 */
package com.drabefen.fastmeetingcloud.model.login;

import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.manager.util.ShareUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

class ServerHelper {

    private static final String TAG = "ServerHelper";

    private ServerHelper() {
        throw new RuntimeException("do not allow to create ServerHelper instance");
    }

    private static String XML_SERVER_ADDRESS_AND_PORT = "server_address_and_port";
    private static String XML_USER_SERVER_SETTING = "server_auto_server_setting";

    private static final int MAX_SAVE_SERVER = 3;

    private static LinkedList<ServerParam> serverParams = getLocalServer();

    static void saveAddressAndPortToLocal(String serverAddress, String serverPort) {
        saveServerToList(serverAddress, serverPort);
        saveServerToLocal();
    }

    static void setUserServerSetting(boolean flag) {
        ShareUtil.setShare(HstApplication.getContext(), XML_USER_SERVER_SETTING, flag);
    }

    static boolean getUserServerSetting() {
        return ShareUtil.getBoolean(HstApplication.getContext(), XML_USER_SERVER_SETTING, false);
    }

    /**
     * Serialized as address,port; per entry, so entries (a,1) and (b,2) become "a,1;b,2;".
     */
    private static void saveServerToLocal() {
        StringBuilder builder = new StringBuilder(256);
        for (ServerParam serverParam : serverParams) {
            builder.append(serverParam.mServerAddress)
                    .append(",")
                    .append(serverParam.mServerPort)
                    .append(";");
        }
        ShareUtil.setShare(HstApplication.getContext(), XML_SERVER_ADDRESS_AND_PORT, builder.toString());
    }

    private static LinkedList<ServerParam> getLocalServer() {
        String server = ShareUtil.getString(HstApplication.getContext(), XML_SERVER_ADDRESS_AND_PORT, "");
        LogUtil.i(TAG, server);
        String[] info = server.split(";");
        LinkedList<ServerParam> serverParams = new LinkedList<>();
        for (String msg : info) {
            String[] s = msg.split(",");
            // Skips pieces without both parts; an empty stored string splits into one empty piece
            // and yields an empty list.
            if (s.length < 2) {
                continue;
            }
            serverParams.add(new ServerParam(s[0], s[1]));
        }
        return serverParams;
    }

    /**
     * Moves an entry to the front after dropping any equal one, with the address compared
     * case-insensitively. Example: [A,B,C] plus B gives [B,A,C]. Adding D gives [D,B,A,C], and the
     * oldest, C, is polled off to keep three.
     */
    private static void saveServerToList(String strServer, String strPort) {
        ServerParam serverParam = new ServerParam(strServer, strPort);
        serverParams.remove(serverParam);
        serverParams.offerFirst(serverParam);
        if (serverParams.size() > MAX_SAVE_SERVER) {
            serverParams.pollLast();
        }
    }

    static List<ServerParam> getSavedServers() {
        // Returns a copy, so callers cannot change the stored list.
        return new ArrayList<>(serverParams);
    }

    static void deleteServer(ServerParam serverParam) {
        serverParams.remove(serverParam);
        saveServerToLocal();
    }
}
