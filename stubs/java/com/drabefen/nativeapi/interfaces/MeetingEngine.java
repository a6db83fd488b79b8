/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): the
 * engine and its server side in one place. It holds the accounts, rooms and the client release the
 * server offers (seeded from the class
 * path resource /stubs/meeting.json, i.e. stubs/data/meeting.json), the login session, the room the
 * local user is in and the users in it, and each room's document tree (folders, documents with their
 * page counts). The engine "connects" only to a server address that names
 * this machine (127.0.0.1 / localhost); any other address counts as unreachable.
 * Sessions deliver their callbacks through Poster on the main Looper, never inside the call.
 */
package com.drabefen.nativeapi.interfaces;

import android.os.Handler;
import android.os.Looper;

import com.drabefen.nativeapi.adaptor.ChatMessage;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.WFILELISTITEM;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.StubServer;

public final class MeetingEngine {

    static final String DATA_RESOURCE = "/stubs/meeting.json";

    /** 本机地址: 只有这些地址能连上 */
    private static final String[] LOCAL_ADDRESSES = {"127.0.0.1", "localhost"};

    static final int RESULT_OK = 0;
    static final int RESULT_USERNOTFOUND = 0x1005;
    static final int RESULT_PASSWORDERROR = 0x2101;
    static final int RESULT_ROOMNOTFOUND = 0x2102;
    static final int RESULT_ROOMOVERFLOW = 0x2103;

    /** one room on the server */
    static final class Room {
        final RoomInfo info;
        final String password;
        final List<RoomUserInfo> users = new ArrayList<>();
        final List<ChatMessage> chat = new ArrayList<>();
        final List<WFILELISTITEM> docs = new ArrayList<>();
        /** page count of each document (wFileType 2) in docs, by guidFile */
        final Map<String, Integer> docPages = new LinkedHashMap<>();
        RoomWndState wndState = defaultWndState();
        long nextUserId = 1;

        Room(RoomInfo info, String password) {
            this.info = info;
            this.password = password;
        }

        RoomUserInfo mainSpeaker() {
            for (RoomUserInfo u : users) {
                if (u.bDataState == 2) {
                    return u;
                }
            }
            return null;
        }
    }

    private static boolean loaded;
    private static String productId = "";
    private static String productName = "";
    private static String clientVersion = "";
    private static byte enableVideo;
    private static int initWndMode;
    /** the client release the server offers ("update" in the data file): version, forced, download urls */
    private static String updateVersion = "";
    private static boolean updateMust;
    private static String[] updateUrls = new String[0];
    private static final Map<String, String> accounts = new LinkedHashMap<>();
    private static final Map<Long, Room> rooms = new LinkedHashMap<>();

    /** the login session that logged in, null when logged out */
    private static Object loginSession;
    private static Room currentRoom;
    private static RoomUserInfo localUser;

    private MeetingEngine() {
    }

    private static synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        InputStream in = MeetingEngine.class.getResourceAsStream(DATA_RESOURCE);
        if (in == null) {
            return;
        }
        try {
            JsonObject root = new JsonParser().parse(new InputStreamReader(in, Charset.forName("UTF-8"))).getAsJsonObject();
            JsonObject client = root.getAsJsonObject("client");
            if (client != null) {
                productId = client.get("productId").getAsString();
                productName = client.get("productName").getAsString();
                clientVersion = client.get("clientVersion").getAsString();
                enableVideo = client.get("enableVideo").getAsByte();
                initWndMode = client.get("initWndMode").getAsInt();
            }
            JsonObject update = root.getAsJsonObject("update");
            if (update != null) {
                updateVersion = update.get("version").getAsString();
                updateMust = update.get("mustUpdate").getAsBoolean();
                JsonArray urls = update.getAsJsonArray("urls");
                updateUrls = new String[urls.size()];
                for (int i = 0; i < urls.size(); i++) {
                    updateUrls[i] = urls.get(i).getAsString();
                }
            }
            JsonArray accountArray = root.getAsJsonArray("accounts");
            for (JsonElement e : accountArray) {
                JsonObject a = e.getAsJsonObject();
                accounts.put(a.get("name").getAsString(), a.get("password").getAsString());
            }
            JsonArray roomArray = root.getAsJsonArray("rooms");
            for (JsonElement e : roomArray) {
                JsonObject r = e.getAsJsonObject();
                RoomInfo info = new RoomInfo();
                info.dwRoomID = r.get("id").getAsLong();
                info.strRoomNodeID = String.valueOf(info.dwRoomID);
                info.strRoomName = r.get("name").getAsString();
                info.dwMaxUserCount = r.get("maxUsers").getAsLong();
                info.dwCurUserCount = 0;
                info.bEnableChat = r.get("enableChat").getAsByte();
                info.bEnablePubChat = r.get("enablePubChat").getAsByte();
                info.bEnableP2PChat = r.get("enableP2PChat").getAsByte();
                info.bIsTopNode = false;
                info.lsService = new com.drabefen.nativeapi.adaptor.RoomServiceInfo[0];
                Room room = new Room(info, r.get("password").getAsString());
                JsonArray docArray = r.getAsJsonArray("docs");
                if (docArray != null) {
                    for (JsonElement d : docArray) {
                        JsonObject o = d.getAsJsonObject();
                        WFILELISTITEM item = new WFILELISTITEM();
                        item.guidFile = o.get("guid").getAsString();
                        item.guidParent = o.get("parent").getAsString();
                        item.wszFileDisplayName = o.get("name").getAsString();
                        item.wszFileExName = o.has("ext") ? o.get("ext").getAsString() : "";
                        item.wFileType = o.get("type").getAsLong();
                        room.docs.add(item);
                        if (o.has("pages")) {
                            room.docPages.put(item.guidFile, o.get("pages").getAsInt());
                        }
                    }
                }
                rooms.put(info.dwRoomID, room);
            }
        } finally {
            try {
                in.close();
            } catch (java.io.IOException ignored) {
            }
        }
    }

    static String productId() {
        load();
        return productId;
    }

    static String productName() {
        load();
        return productName;
    }

    static String clientVersion() {
        load();
        return clientVersion;
    }

    static byte enableVideo() {
        load();
        return enableVideo;
    }

    static int initWndMode() {
        load();
        return initWndMode;
    }

    /** Publishes a client release on the server (the data file's "update" version); returns the one it replaces. */
    public static synchronized String publishUpdate(String version) {
        load();
        String replaced = updateVersion;
        updateVersion = version;
        return replaced;
    }

    /**
     * The release the server offers to this client: {version, "true"/"false" forced, url...}, or
     * null when the client's version is not older (or the server has no download url).
     */
    static synchronized String[] offeredUpdate() {
        load();
        if (updateUrls.length == 0 || StubServer.compareVersions(updateVersion, clientVersion) <= 0) {
            return null;
        }
        String[] offer = new String[updateUrls.length + 2];
        offer[0] = updateVersion;
        offer[1] = String.valueOf(updateMust);
        System.arraycopy(updateUrls, 0, offer, 2, updateUrls.length);
        return offer;
    }

    static String[] defaultServers() {
        return new String[]{LOCAL_ADDRESSES[0]};
    }

    /**
     * The address in effect: the one the app set, else the default server.
     */
    static boolean serverReachable() {
        LoginParam p = ConfDataContainer.getInstance().getLoginInfoFromCache();
        String address = p.bSetServerAddr ? p.strLastServerAddr : defaultServers()[0];
        if (address == null) {
            return false;
        }
        address = address.trim();
        for (String local : LOCAL_ADDRESSES) {
            if (local.equalsIgnoreCase(address)) {
                return true;
            }
        }
        return false;
    }

    static synchronized boolean checkAccount(String name, String password) {
        load();
        if (name == null || password == null) {
            return false;
        }
        String stored = accounts.get(name);
        return stored != null && stored.equals(password);
    }

    static synchronized void setLoginSession(Object session) {
        loginSession = session;
    }

    static synchronized void endLoginSession(Object session) {
        if (loginSession == session) {
            loginSession = null;
        }
    }

    static synchronized boolean isLoggedIn() {
        return loginSession != null;
    }

    static synchronized Room findRoom(long roomId) {
        load();
        return rooms.get(roomId);
    }

    /** copies of the rooms' infos, as the server would send them */
    static synchronized RoomInfo[] roomList() {
        load();
        RoomInfo[] list = new RoomInfo[rooms.size()];
        int i = 0;
        for (Room room : rooms.values()) {
            list[i++] = copy(room.info);
        }
        return list;
    }

    static RoomInfo copy(RoomInfo src) {
        RoomInfo r = new RoomInfo();
        r.strRoomNodeID = src.strRoomNodeID;
        r.strRoomName = src.strRoomName;
        r.dwRoomID = src.dwRoomID;
        r.dwRoomUserID = src.dwRoomUserID;
        r.dwMaxUserCount = src.dwMaxUserCount;
        r.dwCurUserCount = src.dwCurUserCount;
        r.bIsTopNode = src.bIsTopNode;
        r.bWaterMarkState = src.bWaterMarkState;
        r.strToken = src.strToken;
        r.nVerifyMode = src.nVerifyMode;
        r.lsService = src.lsService;
        r.wRoomAppID = src.wRoomAppID;
        r.strRoomSrvNodeID = src.strRoomSrvNodeID;
        r.tStartTime = src.tStartTime;
        r.bRoomMode = src.bRoomMode;
        r.bRoomLock = src.bRoomLock;
        r.bReservePresenterVideo = src.bReservePresenterVideo;
        r.bEnableChat = src.bEnableChat;
        r.bEnablePubChat = src.bEnablePubChat;
        r.bEnableP2PChat = src.bEnableP2PChat;
        r.bEnableSaveWB = src.bEnableSaveWB;
        r.bEnableSendFile = src.bEnableSendFile;
        r.bEnableRecord = src.bEnableRecord;
        r.bUserSrvAVSetting = src.bUserSrvAVSetting;
        r.bUserRight = src.bUserRight;
        return r;
    }

    /** checkEnter: the room has a password and none was given */
    static final int NEED_PASSWORD = -1;

    /**
     * Checks that the user may enter the room of the login parameters: RESULT_OK, NEED_PASSWORD or
     * a protocol error code.
     */
    static synchronized int checkEnter(LoginParam p) {
        Room room = findRoom(p.dwLoginRoomID);
        if (room == null) {
            return RESULT_ROOMNOTFOUND;
        }
        if (p.nUserLoginType == 1 && !checkAccount(p.strLastUserName, p.strUserPassword)) {
            return RESULT_USERNOTFOUND;
        }
        if (room.password != null && room.password.length() > 0) {
            if (p.strRoomPassword == null || p.strRoomPassword.length() == 0) {
                return NEED_PASSWORD;
            }
            if (!room.password.equals(p.strRoomPassword)) {
                return RESULT_PASSWORDERROR;
            }
        }
        if (room.info.dwMaxUserCount > 0 && room.users.size() >= room.info.dwMaxUserCount) {
            return RESULT_ROOMOVERFLOW;
        }
        return RESULT_OK;
    }

    /**
     * Puts the local user into the room; leaves a room entered before.
     */
    static synchronized void enterRoom(LoginParam p) {
        leaveRoom();
        Room room = findRoom(p.dwLoginRoomID);
        RoomUserInfo user = new RoomUserInfo();
        user.dwUserID = room.nextUserId++;
        user.strUserName = p.nUserLoginType == 1 ? p.strLastUserName : "";
        user.strNickName = p.nUserLoginType == 2 ? p.strLastNickName : p.strLastUserName;
        user.bUserRight = 3;
        user.bDataState = room.mainSpeaker() == null ? (byte) 2 : (byte) 0;
        user.audioChannel.bState = 0;
        room.users.add(user);
        room.info.dwCurUserCount = room.users.size();
        currentRoom = room;
        localUser = user;
        ConfDataContainer.getInstance().setCurrentRoom(room.info);
    }

    /** takes the local user out of its room */
    static synchronized void leaveRoom() {
        if (currentRoom != null && localUser != null) {
            currentRoom.users.remove(localUser);
            currentRoom.info.dwCurUserCount = currentRoom.users.size();
            if (currentRoom.users.isEmpty()) {
                currentRoom.wndState = defaultWndState();
            }
        }
        currentRoom = null;
        localUser = null;
    }

    static synchronized Room currentRoom() {
        return currentRoom;
    }

    static synchronized RoomUserInfo localUser() {
        return localUser;
    }

    static synchronized RoomUserInfo user(long userId) {
        if (currentRoom == null) {
            return null;
        }
        for (RoomUserInfo u : currentRoom.users) {
            if (u.dwUserID == userId) {
                return u;
            }
        }
        return null;
    }

    static RoomWndState defaultWndState() {
        RoomWndState s = new RoomWndState();
        s.screenID = 0;
        s.layoutMode = 1;
        s.fullArea = new RoomWndState.FullArea();
        s.fullArea.idSet = new byte[]{};
        s.fullDataBlock = new RoomWndState.DataBlock();
        s.splitArea = new RoomWndState.AreaData();
        s.splitArea.dataBlockList = new RoomWndState.DataBlock[]{};
        s.splitArea.id = 0x02;
        s.splitArea.style = RoomWndState.AreaLayoutStyle.AREA_LAYOUT_STYLE_SPLIT.getValue();
        s.tabArea = new RoomWndState.AreaData();
        s.tabArea.dataBlockList = new RoomWndState.DataBlock[]{};
        s.tabArea.id = 0x01;
        s.tabArea.style = RoomWndState.AreaLayoutStyle.AREA_LAYOUT_STYLE_TABLE.getValue();
        return s;
    }

    static RoomWndState copy(RoomWndState src) {
        RoomWndState s = new RoomWndState();
        s.screenID = src.screenID;
        s.layoutMode = src.layoutMode;
        s.fullArea = new RoomWndState.FullArea();
        if (src.fullArea != null) {
            s.fullArea.idSet = src.fullArea.idSet == null ? new byte[]{} : src.fullArea.idSet.clone();
            s.fullArea.style = src.fullArea.style;
            s.fullArea.userData = src.fullArea.userData;
        } else {
            s.fullArea.idSet = new byte[]{};
        }
        s.fullDataBlock = copy(src.fullDataBlock);
        s.splitArea = copy(src.splitArea);
        s.tabArea = copy(src.tabArea);
        return s;
    }

    private static RoomWndState.DataBlock copy(RoomWndState.DataBlock src) {
        RoomWndState.DataBlock b = new RoomWndState.DataBlock();
        if (src != null) {
            b.dataID = src.dataID;
            b.userData = src.userData;
            b.pos = src.pos;
            b.dataType = src.dataType;
        }
        return b;
    }

    private static RoomWndState.AreaData copy(RoomWndState.AreaData src) {
        RoomWndState.AreaData a = new RoomWndState.AreaData();
        if (src == null) {
            a.dataBlockList = new RoomWndState.DataBlock[]{};
            return a;
        }
        a.id = src.id;
        a.style = src.style;
        a.userData = src.userData;
        RoomWndState.DataBlock[] list = src.dataBlockList == null ? new RoomWndState.DataBlock[]{} : src.dataBlockList;
        a.dataBlockList = new RoomWndState.DataBlock[list.length];
        for (int i = 0; i < list.length; i++) {
            a.dataBlockList[i] = list[i] == null ? null : copy(list[i]);
        }
        return a;
    }

    /**
     * Posts a session's callbacks on the main Looper, in call order. cancel() drops what is still
     * queued; release() also drops everything posted later.
     */
    static final class Poster {
        private final AtomicInteger generation = new AtomicInteger();
        private volatile boolean released;

        void post(final Runnable r) {
            if (released) {
                return;
            }
            final int gen = generation.get();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!released && gen == generation.get()) {
                        r.run();
                    }
                }
            });
        }

        void cancel() {
            generation.incrementAndGet();
        }

        void release() {
            released = true;
            generation.incrementAndGet();
        }

        boolean isReleased() {
            return released;
        }
    }
}
