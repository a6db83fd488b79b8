/*
 * Keeps a static application Context, set in onCreate, and offers protected setup helpers for
 * subclasses. initCrashHandle and the two crash upload helpers pass the application context and a
 * server config asset name to the crash classes. initConfig first fills the shared ConfigEntity
 * from saved preferences, then starts MeetingCore with the config.xml text and the files
 * directory. Only after that does it read the login and network parameters from ConfConfig, adjust
 * them and place them in ConfDataContainer.
 */
package com.drabefen.manager.application;

import android.app.Application;
import android.content.Context;

import com.drabefen.manager.config.ConfigEntity;
import com.drabefen.manager.config.ConfigService;
import com.drabefen.manager.crash.CrashHandler;
import com.drabefen.manager.crash.CrashInfoUpload;
import com.drabefen.manager.crash.CrashLogUpload;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.MeetingCore;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 基础Application基类
 *
 */
public class BaseApplication extends Application {

    /**
     * This stays null until onCreate runs, so getContext before that returns null.
     */
    public static Context context;


    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is stored, not an activity, so it lives for the whole process.
        context = getApplicationContext();
    }

    /**
     * 初始化捕捉到异常的处理程序
     */
    protected void initCrashHandle(){
        // getInstance is called only for its side effect, and the returned handler is not kept.
        CrashHandler.getInstance(getApplicationContext());
    }

    /**
     * 初始化开始上传崩溃时的异常堆栈信息
     * @param configName : 服务端配置文件名称
     */
    protected void initCrashInfoUpload(String configName) {
        CrashInfoUpload info =  new CrashInfoUpload();
        info.uploadCrashInfo(getApplicationContext(), configName);
    }

    /**
     * 初始化开始日志的上传！
     * @param configName : 服务端配置文件名称
     */
    protected void initCrashLogUpload(String configName){
        CrashLogUpload log = new CrashLogUpload();
        log.uploadCrashLog(getApplicationContext(), configName);
    }

    /**
     * 初始化配置
     * @param appName : 应用名称
     * @param platform : 运行平台
     */
    protected void initConfig(String appName, MeetingCore.MeetingCorePlatform platform) {
        // The loaded config is needed below only for IsSaveDefaultServer and serverIp.
        ConfigEntity config = ConfigService.LoadConfig(this);

        String filePath = getFilesDir().getAbsolutePath();
        // The lines of config.xml are joined with no line breaks, and the result is empty if the
        // asset cannot be read.
        String configXml = getAssertFile("config.xml");
        // 初始化nativeapi
        MeetingCore.getInstance().init(appName,
                configXml,
                filePath + "/",
                platform);

        // 读取配置文件的登录参数
        LoginParam login = ConfConfig.getInstance().ReadLoginParam();
        // 使用默认服务器时不设置服务器地址，否则使用保存的服务器地址
        if (config.IsSaveDefaultServer) {
            // IsSaveDefaultServer is true when the stored flag is "1", which is also the default.
            // In that case the address from config.xml is left in place.
            login.bSetServerAddr = false;
        } else {
            // Otherwise the saved serverIp replaces it, even when that value is an empty string.
            login.bSetServerAddr = true;
            login.strLastServerAddr = config.serverIp;
        }

        // 将文件配置为入会参数
        ConfDataContainer.getInstance().setLoginInfoToCache(login);

        // 读取配置文件的Network参数
        NetworkParam network = ConfConfig.getInstance().ReadNetworkParam();
        // 设置是否使用配置文件里面的端口
        network.bSetServerPort = false;
        // The network parameters are cached with bSetServerPort forced to false.
        ConfDataContainer.getInstance().setLoginNetworkParamToCache(network);
    }


    /**
     * 读取assert的文件内容
     * @param fileName : 如 配置文件 config.xml
     * @return : 文件内容（各行拼接，不含换行符）
     */
    private String getAssertFile(String fileName) {
        BufferedReader in = null;
        StringBuilder content = new StringBuilder();
        try {
            in = new BufferedReader(new InputStreamReader(getAssets()
                    .open(fileName)));
            String line = "";

            // readLine drops line terminators, so "<a>" and "<b/>" become "<a><b/>".
            while ((line = in.readLine()) != null) {
                content.append(line);
            }

            in.close();
        } catch (Exception e) {

        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {

            }
        }

        // If reading fails partway, the lines read so far are returned. If open fails, the result
        // is an empty string.
        return content.toString();
    }
}
