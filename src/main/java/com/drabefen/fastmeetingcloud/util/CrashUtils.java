/*
 * Collects device and session details for crash reports as formatted strings: time, OS build, the
 * first /proc/cpuinfo value, memory, product fields from ConfConfig's client config, login and
 * room state, and camera count. The activity given to the constructor supplies the system service
 * for getMemoryInfo and the XmlUtil lookups in getRunInfo.
 */
package com.drabefen.fastmeetingcloud.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.hardware.Camera;
import android.os.Build;

import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashUtils {

    private Activity activity;

    public CrashUtils(Activity activity){
        this.activity=activity;
    }

    /*----------------------时间模块------------------------------*/
    public String getCurrentTime(){

        // A new SimpleDateFormat is built on each call, using the default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(new Date(System.currentTimeMillis()));


    }
    /*----------------------版本等基本信息,操作系统版本,应用版本，手机型号------------------------------*/
    public String getOSVersion(){

            // Semicolon-separated key:value pairs, except that MODEL is followed directly by the
            // model text, with no colon.
            return  "SDK_INT"+":"+Build.VERSION.SDK_INT+";"+
                      "RELEASE"+":"+Build.VERSION.RELEASE+";"+
                       "DISPLAY"+":"+Build.DISPLAY+";"+
                       "MODEL"+Build.MODEL;



    }

    public String getCPUInfo(){

        //将/proc/cpuinfo的信息读入BufferReader流中
        try (FileReader fileReader=new FileReader("/proc/cpuinfo");
             BufferedReader bufferedReader=new BufferedReader(fileReader)) {
            //读取信息存入array
            String[] array=bufferedReader.readLine().split(":\\s+", 2);
            for(int i=0;i<array.length;i++){
            }
            //返回第2个值
            return array[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }



    public String getMemoryInfo(){

        if(activity==null){
            return null;
        }
        ActivityManager am = (ActivityManager) activity.getSystemService(activity.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // Byte counts from ActivityManager.MemoryInfo, for example
        // "Total:4000000000;Avail:1500000000".
        return "Total:"+mi.totalMem+";Avail:"+mi.availMem;

    }


    public String getProductId(){
        // Read again from the client config on each call; the next two getters do the same.
        return ConfConfig.getInstance().ReadClientConfig().strProductID;

    }


    public String getProductName(){
        return ConfConfig.getInstance().ReadClientConfig().strProductName;

    }


    public String getAPPVersion(){
        return ConfConfig.getInstance().ReadClientConfig().strClientVersion;

    }


    public String getRunInfo(){
        StringBuffer runInfoBuffer=new StringBuffer();
        // Combines the server address and room from the cached login parameters with the user
        // name, id and level stored through XmlUtil; audio and data state are always written as 0.
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();

        String runInfoStr="LoginSrvAddr:"+loginParam.strLastServerAddr+";"+
                          "UserName:"+ XmlUtil.getUsername(activity)+";"+
                          "UserID:"+XmlUtil.getUserId(activity)+";"+
                          "Right:"+XmlUtil.getUserLevel(activity)+";"+
                          "AudioState:"+0+";"+
                          "DataState:"+0+";"+
                          "RoomID:"+loginParam.dwLoginRoomID+";"+
                          "RoomName:"+loginParam.strLastLoginRoomName;

        runInfoBuffer.append(runInfoStr);

        return runInfoBuffer.toString();
    }



    public String getCameraInfo(){
        // Counts cameras through the legacy android.hardware.Camera API.
        int numberCameras=android.hardware.Camera.getNumberOfCameras();
        return "Number:"+numberCameras;
    }

}
