/*
 * Keeps one connection to a terminal server and reports this device's state to it.
 * connectTerminalServer takes the address and port from fields, loading them once from an XML
 * asset while the address is empty, passes them to the data container and asks the server object
 * to connect. The server's callbacks come back to this object. A connect result of 0 sets bLogin
 * and at once sends the stored device info through UpdateTerminalState, while a closed session
 * clears bLogin and disconnects. Bind query answers go to the registered TerminalBindListener on
 * the main thread.
 */
package com.drabefen.manager.meeting;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.drabefen.nativeapi.adaptor.TerminalConnectInfo;
import com.drabefen.nativeapi.adaptor.TerminalDeviceInfo;
import com.drabefen.nativeapi.interfaces.TerminalOnlineDataContainer;
import com.drabefen.nativeapi.interfaces.TerminalOnlineServer;
import com.drabefen.nativeapi.interfaces.TerminalOnlineServerNotify;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class HstTerminalManager implements TerminalOnlineServerNotify {

    private static final String TAG = "PCConnectA2";

    /**
     * True after OnConnectToTerminalServer reports 0, and false again after OnSessionClosed.
     */
    private boolean bLogin = false;

    public static HstTerminalManager instance;


    /**
     * Filled by setNetConfig; the port stays 0 if the asset has no terminalPort element.
     */
    private String terminalServer;
    private int terminalPort;
    private TerminalBindListener terminalBindListener;

    private TerminalOnlineServer terminalOnlineServer = null;
    private TerminalOnlineDataContainer terminalOnlineDataContainer = null;


    /**
     * 终端绑定的listener
     */
    public interface TerminalBindListener {
        void onTerminalBindListener(final String bindCode, final String terminalId);
    }

    private HstTerminalManager() {
        terminalOnlineDataContainer = TerminalOnlineDataContainer.getInstance();
        final TerminalConnectInfo connectInfo = new TerminalConnectInfo();
        // The container is first set up with an empty connect info; connectTerminalServer later
        // puts in the real address.
        terminalOnlineDataContainer.Init(connectInfo);

        terminalOnlineServer = TerminalOnlineServer.getInstance();
        // Registers this object as the notify target, so every server callback below arrives here.
        terminalOnlineServer.initServer(this);
    }

    public static HstTerminalManager getInstance() {
        if (instance == null) {
            instance = new HstTerminalManager();
        }
        return instance;
    }

    /**
     * 从asset文件中读取连接A2的ip和端口号
     *
     * @param context
     * @param fileName
     */
    private void setNetConfig(Context context, String fileName) {
        // Try-with-resources closes the asset stream. A missing file or bad XML is only printed,
        // and the fields keep their old values.
        try (InputStream in = context.getAssets().open(fileName)) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "utf-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = parser.getName();
                        // Matches these element names at any depth, and a later match overwrites
                        // an earlier one. nextText reads the element's text, so
                        // <terminalPort>8080</terminalPort> gives 8080.
                        if (nodeName.equals("terminalServer")) {
                            terminalServer = parser.nextText();
                        } else if (nodeName.equals("terminalPort")) {
                            // A port text that is not a number throws NumberFormatException out of
                            // this method, since only parser and IO errors are caught.
                            terminalPort = Integer.parseInt(parser.nextText());
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setTerminalDeviceInfo(TerminalDeviceInfo terminalDeviceInfo) {
        terminalOnlineDataContainer.SetTerminalDeviceInfo(terminalDeviceInfo);
    }

    public TerminalDeviceInfo getTerminalDeviceInfo() {
        TerminalDeviceInfo terminalDeviceInfo = terminalOnlineDataContainer.GetTerminalDeviceInfo();
        // Never returns null: when the container holds nothing, a new default object is returned
        // without being stored.
        if (terminalDeviceInfo == null) {
            terminalDeviceInfo = new TerminalDeviceInfo();
        }
        return terminalDeviceInfo;
    }

    /**
     * 连接指定地址的A2服务器，地址未设置时从asset目录下的配置文件读取
     *
     * @param context
     */
    public void connectTerminalServer(Context context, String terminalIpConfig) {
        // The file is read only while the address is empty; after that, later calls keep the
        // loaded address even if they pass a different file name.
        if (TextUtils.isEmpty(terminalServer)) {
            setNetConfig(context, terminalIpConfig);
        }
        // Each call builds a fresh connect info from the current field values.
        final TerminalConnectInfo connectInfo = new TerminalConnectInfo();

        connectInfo.serverAddress = terminalServer;

        connectInfo.serverPort = terminalPort;

        terminalOnlineDataContainer.SetTerminalConnectInfo(connectInfo);

        terminalOnlineServer.ConnectToTerminalServer();
    }

    public void disconnectTerminalServer() {
        terminalOnlineServer.DisConnectToTerminalServer();
    }

    /**
     * 终端按照指定的会议在a2注册登录
     * terminalName 终端名称
     * roomId 房间号
     * userId 用户id
     */
    public void UpdateTerminalState(String terminalName, long roomId, long userId) {
        terminalOnlineServer.UpdateTerminalState(terminalName, roomId, userId);
    }

    public boolean isLogin() {
        return bLogin;
    }

    /**
     * 登录服务器成功后，获取绑定结果
     *
     * @param connected 是否已经绑定
     * @param userId    绑定用户名，未绑定时为绑定码
     */
    public void OperateQueryBind(boolean connected, String userId) {
        terminalOnlineServer.OperateQueryBind(connected, userId);
    }

    public void setTerminalBindListener(TerminalBindListener terminalBindListener) {
        this.terminalBindListener = terminalBindListener;
    }

    private void runOnUiThread(Runnable runnable) {
        // A new Handler on the main Looper is made on each call, so the runnable runs on the UI
        // thread whatever thread the callback came from.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    @Override
    public void OnConnectToTerminalServer(int result) {
        Log.i(TAG, "OnConnectToTerminalServer : " + result);
        // A non-zero result leaves bLogin as it was and sends nothing.
        if (result == 0) {
            bLogin = true;
            //上报数据
            TerminalDeviceInfo terminalDeviceInfo = getTerminalDeviceInfo();
            // Sends the stored name, room and user ids, or the defaults of a new
            // TerminalDeviceInfo if none was set.
            UpdateTerminalState(terminalDeviceInfo.terminalName, terminalDeviceInfo.roomID, terminalDeviceInfo.userID);
        }
    }

    @Override
    public void OnUpdateTerminalState(int result) {
        Log.i(TAG, "OnUpdateTerminalState");
    }

    @Override
    public void OnQueryBind(final String terminalId, final String bindCode) {
        Log.i(TAG, "OnQueryBind");

        // The listener is copied now, so the posted runnable uses the one set when the callback
        // came in; with no listener nothing is posted.
        final TerminalBindListener listener = terminalBindListener;
        if (listener != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The callback gives the terminal id first, but the listener takes the bind
                    // code first, so the arguments change order here.
                    listener.onTerminalBindListener(bindCode, terminalId);
                }
            });
        }
    }

    @Override
    public void OnSessionCreateFailed() {
        Log.i(TAG, "OnSessionCreateFailed");
    }

    @Override
    public void OnSessionClosed() {
        Log.i(TAG, "OnSessionClosed");
        bLogin = false;

        // After the session closes, the connection is dropped; connectTerminalServer must be
        // called again to reconnect.
        disconnectTerminalServer();
    }
}
