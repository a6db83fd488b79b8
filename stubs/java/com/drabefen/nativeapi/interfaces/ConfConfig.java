/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): the engine's
 * stored configuration. Login and network parameters are persisted as JSON in the data directory
 * given to MeetingCore.init (file meeting_login.json); until then they live in memory. Read* returns
 * copies. The client configuration comes from the data file /stubs/meeting.json (audio only by
 * default, default server 127.0.0.1). Like the engine, it keeps a day log on the storage card
 * (log/<yyyy-MM-dd>/fmclient.log, which the app's feedback zips): one line for each login parameter written.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.ClientConfig;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.adaptor.RoomConfig;
import com.drabefen.nativeapi.adaptor.VideoParam;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

public class ConfConfig {

    private static final String FILE_NAME = "meeting_login.json";

    private static final ConfConfig instance = new ConfConfig();

    private LoginParam loginParam = new LoginParam();
    private NetworkParam networkParam = new NetworkParam();
    private File file;

    private ConfConfig() {
    }

    public static ConfConfig getInstance() {
        return instance;
    }

    public synchronized LoginParam ReadLoginParam() {
        return copy(loginParam);
    }

    public synchronized void WriteLoginParam(LoginParam param) {
        if (param == null) {
            return;
        }
        loginParam = copy(param);
        save();
        writeLog("WriteLoginParam user=" + param.strLastUserName + " type=" + param.nUserLoginType
                + " room=" + param.dwLoginRoomID);
    }

    /** Appends a line to the day log on the storage card, when there is one. */
    private static void writeLog(String line) {
        if (!android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
            return;
        }
        java.util.Date now = new java.util.Date();
        File dir = new File(android.os.Environment.getExternalStorageDirectory(),
                "log/" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(now));
        dir.mkdirs();
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(new File(dir, "fmclient.log"), true), Charset.forName("UTF-8"));
            writer.write(new java.text.SimpleDateFormat("HH:mm:ss.SSS").format(now) + " " + line + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(writer);
        }
    }

    public synchronized NetworkParam ReadNetworkParam() {
        return copy(networkParam);
    }

    synchronized void WriteNetworkParam(NetworkParam param) {
        if (param == null) {
            return;
        }
        networkParam = copy(param);
        save();
    }

    public ClientConfig ReadClientConfig() {
        ClientConfig clientConfig = new ClientConfig();
        clientConfig.config = new RoomConfig();
        clientConfig.config.bEnableVideo = MeetingEngine.enableVideo();
        clientConfig.nInitWndMode = MeetingEngine.initWndMode();
        clientConfig.strProductID = MeetingEngine.productId();
        clientConfig.strProductName = MeetingEngine.productName();
        clientConfig.strClientVersion = MeetingEngine.clientVersion();
        clientConfig.lsDefServer = MeetingEngine.defaultServers();
        return clientConfig;
    }

    /**
     * 默认视频参数: 640x480, 15 帧, 384 kb/s, NV21
     */
    public VideoParam ReadVideoParam(byte index) {
        VideoParam videoParam = new VideoParam();
        videoParam.nWidth = 640;
        videoParam.nHeigth = 480;
        videoParam.nFrameRate = 15;
        videoParam.nBitrate = 384 * 1000;
        videoParam.nVideoCsp = 9;
        videoParam.nKeyFrameInterval = 15 * 10;
        return videoParam;
    }

    /**
     * Binds the store to the data directory and loads what was saved there.
     */
    synchronized void setDataDir(String dataDir) {
        if (dataDir == null || dataDir.length() == 0) {
            return;
        }
        file = new File(dataDir, FILE_NAME);
        if (!file.isFile()) {
            return;
        }
        Reader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(file), Charset.forName("UTF-8"));
            Gson gson = new Gson();
            JsonObject root = gson.fromJson(reader, JsonObject.class);
            if (root != null && root.has("login")) {
                loginParam = gson.fromJson(root.get("login"), LoginParam.class);
            }
            if (root != null && root.has("network")) {
                networkParam = gson.fromJson(root.get("network"), NetworkParam.class);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        } finally {
            close(reader);
        }
    }

    private void save() {
        if (file == null) {
            return;
        }
        Gson gson = new Gson();
        JsonObject root = new JsonObject();
        root.add("login", gson.toJsonTree(loginParam));
        root.add("network", gson.toJsonTree(networkParam));
        Writer writer = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory()) {
                dir.mkdirs();
            }
            writer = new OutputStreamWriter(new FileOutputStream(file), Charset.forName("UTF-8"));
            writer.write(gson.toJson(root));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(writer);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    static LoginParam copy(LoginParam src) {
        LoginParam p = new LoginParam();
        p.strLastUserName = src.strLastUserName;
        p.strUserPassword = src.strUserPassword;
        p.strRoomPassword = src.strRoomPassword;
        p.strLastNickName = src.strLastNickName;
        p.strLastServerAddr = src.strLastServerAddr;
        p.strLastLoginRoomName = src.strLastLoginRoomName;
        p.strLoginAddrLink = src.strLoginAddrLink;
        p.nUserLoginType = src.nUserLoginType;
        p.bLoginWithUnRegister = src.bLoginWithUnRegister;
        p.bSetServerAddr = src.bSetServerAddr;
        p.bSaveUserPassword = src.bSaveUserPassword;
        p.bMainSpeakerWhenException = src.bMainSpeakerWhenException;
        p.bExitNormalOnMeetingRoom = src.bExitNormalOnMeetingRoom;
        p.dwLoginRoomID = src.dwLoginRoomID;
        return p;
    }

    static NetworkParam copy(NetworkParam src) {
        NetworkParam p = new NetworkParam();
        p.bSetServerPort = src.bSetServerPort;
        p.dwServerPort = src.dwServerPort;
        return p;
    }
}
