/*
 * An Application subclass whose onCreate only installs the crash handler; the rest of startup
 * lives in the static initHstApplication, which must be called explicitly. That method runs in a
 * fixed order: it stores the context for getContext() and BaseApplication, initializes the native
 * meeting core and caches the login and network parameters, loads the conference XML, registers
 * the native crash callback, sets up UMS analytics, restores the server from the last
 * configuration, and registers a receiver for connectivity changes.
 */
package com.drabefen.fastmeetingcloud.receiver;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.function.ConfigEntity;
import com.drabefen.fastmeetingcloud.function.ConfigService;
import com.drabefen.fastmeetingcloud.function.HstCrashHandler;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.util.AssetsUtil;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.SystemInitor;
import com.drabefen.fastmeetingcloud.util.UmsUtils;
import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.drabefen.manager.application.BaseApplication;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.MeetingCore;
import com.drabefen.nativeapi.interfaces.NativeCrashHelper;
import com.wbtech.ums.UmsAgent;

import java.lang.reflect.Method;

public class HstApplication extends Application {

    private static final String TAG = "HstApplication";

    private static Context applicationContext = null;

    @Override
    public void onCreate() {
        super.onCreate();
        HstCrashHandler.getInstance(this);
    }

    /**
     * Returns null until initHstApplication has stored a context.
     */
    public static Context getContext() {
        return applicationContext;
    }

    public static void initHstApplication(Context context) {
        applicationContext = context;
        BaseApplication.context = context;
        initJni(context);
        initConfData(context);
        initNativeCrash();
        initUMS(context);
        ServerManager.getInstance().resetServerByLastConfig();
        // 网络变化(104事件)只能动态注册接收
        context.registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * 初始化jni接口
     */
    public static void initJni(Context context) {
        ConfigEntity configEntity = ConfigService.LoadConfig(context);
        String filePath = context.getFilesDir().getAbsolutePath() + "/";
        // The native library directory is derived from the files directory by replacing every
        // "files" in the path with "lib"; for example "/data/data/app/files/" becomes
        // "/data/data/app/lib/".
        String libDirPath = filePath.replace("files", "lib");

        // The core is given the library path, the config.xml asset and the files directory, and it
        // is initialized before the login and network parameters are read from ConfConfig.
        MeetingCore.getInstance().init(libDirPath, AssetsUtil.getAssertFile(context, "config.xml"), filePath, MeetingCore.MeetingCorePlatform.App);
        LoginParam loginParam = ConfConfig.getInstance().ReadLoginParam();
        //只有未选择保存默认服务器时才设置上次的服务器地址
        if(configEntity.IsSaveDefaultServer){
            // With the default server saved, no last address is pushed; otherwise the saved
            // serverIp from the config is cached as the last server address.
            loginParam.bSetServerAddr = false;
        }
        else{
            loginParam.bSetServerAddr = true;
            loginParam.strLastServerAddr = configEntity.serverIp;
        }
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);

        NetworkParam networkParam = ConfConfig.getInstance().ReadNetworkParam();
        // The server-port flag is cleared every time before the network parameters are cached.
        networkParam.bSetServerPort = false;
        ConfDataContainer.getInstance().setLoginNetworkParamToCache(networkParam);
    }

    /**
     * 初始化会议数据
     */
    public static void initConfData(Context context) {
        XmlResourceParser mXmlParser = context.getResources().getXml(R.xml.conf);
        SystemInitor.getInstance().initor(mXmlParser);
        // The parser is closed right after SystemInitor has read it.
        mXmlParser.close();
    }

    private static void initUMS(Context context) {
        // Any failure while reading package info or setting up UMS is printed and swallowed, so
        // the remaining startup steps still run.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String versionName = packageInfo.versionName;

            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            // The metadata bundle and the version name feed UmsUtils, which then provides the base
            // URL used just below.
            UmsUtils.initUMSData(bundle, versionName);

            UmsAgent.setBaseURL(UmsUtils.getBaseUrl());
            // 关闭调试
            UmsAgent.setDebugMode(false);
            UmsAgent.onError(context);
            UmsAgent.setDefaultReportPolicy(context, 1);
            // 手动上传一次客户端数据
            UmsAgent.postClientData(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化native崩溃回调
     */
    private static void initNativeCrash() {
        Method method = null;
        try {
            // The callback is found by reflection using its exact name and a single String
            // parameter; renaming it or changing its signature ends in NoSuchMethodException,
            // which is only printed, so the native helper is never set up.
            method = HstApplication.class.getMethod("nativeCrashCallback", new Class[]{String.class});
            int resultCode = NativeCrashHelper.getInstance().InitHelper(method);
            LogUtil.i(TAG, "initNativeCrash() resultCode=" + resultCode);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    /**
     * 会管的native崩溃回调函数
     */
    public static void nativeCrashCallback(String crash) {
        // Logs the crash text and sets the native crash flag through XmlUtil, using the context
        // from getContext().
        LogUtil.i(TAG, "nativeCrashCallback() crash=" + crash);
        XmlUtil.setNativeCrashFlag(getContext(), true);
    }

}
