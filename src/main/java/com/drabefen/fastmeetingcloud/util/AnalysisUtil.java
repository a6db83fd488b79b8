/*
 * Static helpers that gather data for a crash report: the report URL and app key from manifest
 * meta-data, a device identifier cached through XmlUtil, the app version, the current time, and
 * the exception name and full text of crash log files. Crash logs are looked up under
 * HstFile.rootPath in subdirectories, and getNewsCrashFilePath picks the newest file in the newest
 * subdirectory by modification time. getAnalysisException scans a log for the first line that
 * matches the exception pattern and reduces it to a simple class name.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.drabefen.fastmeetingcloud.function.HstFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnalysisUtil {

    /*
     * 文件分割符
     */
    public static String sparator = File.separator;


    /*
     *外仓崩溃日志路径
     */
    public static String pathCrash = HstFile.rootPath;

    /*
     * 异常类型过滤器
     */

    private static String exceptionFilter = "Exception";

    /**
     *是否达到提交条件，本地，上传等
     * @param context
     * @return
     */
    public boolean neeadPost(Context context) {

        // Returns true for any context, without reading it.
        return true;
    }

    /**
     * 获取提交调用路径
     * @param context
     * @return
     */
    public static String getUrl(Context context){

        String url = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
             // Reads the BASE_URL meta-data entry; if the lookup throws, url stays the empty
             // string and the result is "/postCrashInfo" alone.
             url = appInfo.metaData.getString("BASE_URL");

        } catch (Exception e) {

        }
        return  url + "/postCrashInfo";
    }

    /**
     *获取设备的唯一标示
     * @param context
     * @return
     */
    public static String getUniqueId(Context context){

        // Starts from the id cached by XmlUtil; each later source is tried only while the value is
        // still empty.
        String savedId = XmlUtil.getDeviceId(context);
        String deviceId = savedId;

        if(TextUtils.isEmpty(deviceId)){
            try{
                TelephonyManager mTelephonyMgr=(TelephonyManager)context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // getDeviceId can throw, for example when the phone permission is missing; the
                // exception is printed and the next fallback is used.
                deviceId = mTelephonyMgr.getDeviceId();
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }

        if(TextUtils.isEmpty(deviceId)){
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        if(TextUtils.isEmpty(deviceId)){
            // Last resort is generated, not read from the device: the manufacturer and model text
            // followed by the current millis and a random number below 100000. Once saved, later
            // calls reuse it.
            deviceId = Build.MANUFACTURER+Build.MODEL+System.currentTimeMillis()+new Random().nextInt(100000);
        }

        // Writes back only a newly derived id, so an id that is already cached is never rewritten.
        if(!TextUtils.isEmpty(deviceId)&&!deviceId.equals(savedId)){
            XmlUtil.setDeviceId(context,deviceId);
        }
        return  deviceId;

    }

    /**
     * 通过日志文件地址解析异常名称
     * @param file
     * @return
     */
    public static String getAnalysisException(File file){
        String stackTrack = null;
        String str = null;
        BufferedReader in = null;
        FileReader fileReader = null;
        try {
            // Reader 可替换为其他读取方式的抽象类
            fileReader = new FileReader(file);
            in = new BufferedReader(fileReader);
            String line = null;
            // 定义一个java捕获异常的正则规则
            Pattern pattern = Pattern.compile(".*Exception");
            while((line = in.readLine()) != null){
                // 判断当前行字符串是否包含过滤器
                // 由于Exception可能会很多，例如caused by 和第一个Exception，
                if(line.contains(exceptionFilter)){
                    // 获取匹配的结果集
                    Matcher matcher = pattern.matcher(line);
                    if (matcher.find()) {
                        //获取Exception后，说明找到了堆栈的最初始的Exception，将其异常堆栈拷贝
                        //退出
                        stackTrack = matcher.group();
                    }else{


                        continue;
                    }
                }else{


                    continue;
                }
                // Reached only after a match, so the loop ends on the first matching line; every
                // other line continues the loop.
                break;
            }

        }catch(Exception e){
            e.printStackTrace();

        }finally{
            try{
                if(fileReader != null){
                    fileReader.close();
                }
                if(in != null){
                    in.close();
                }
            }catch(Exception e){

            }
        }
        if(stackTrack!=null){
            // Splits on dots and keeps the last piece that contains Exception. For example,
            // "Caused by: java.io.IOException: msg" is captured as "Caused by:
            // java.io.IOException", which splits into "Caused by: java", "io" and "IOException",
            // so the result is "IOException". The result is null when no line matched or the file
            // could not be read.
            String[] stackTrackSpread = stackTrack.split("\\.");
            // 取最后一个包含Exception的片段
            for(int i=0;i<stackTrackSpread.length;i++){
                if(stackTrackSpread[i].contains("Exception")){
                    str = stackTrackSpread[i];
                }
            }
        }
        return str;
    }

    /**
     * 通过日志文件地址解析异常名称
     * @param fileUrl
     * @return
     */
    public static String getAnalysisException(String fileUrl){
        File file = new File(fileUrl);
        return getAnalysisException(file);
    }

    /**
     * 读取日志文件的全部内容
     * @param filePath
     * @return
     */
    public static String getAnalysisDesc(String filePath){
        // Returns every line followed by "\n". If the file can't be opened, the result is an empty
        // string; a read error partway through returns the lines read so far.
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader in = null;
        FileReader fileReader = null;
        try {
            // Reader 可替换为其他读取方式的抽象类
            fileReader = new FileReader(new File(filePath));
            in = new BufferedReader(fileReader);
            String line = null;
            Pattern pattern = Pattern.compile(".*Exception");
            while((line = in.readLine()) != null){
                stringBuilder.append(line).append("\n");
            }

        }catch(Exception e){
            e.printStackTrace();

        }finally{
            try{
                if(fileReader != null){
                    fileReader.close();
                }
                if(in != null){
                    in.close();
                }
            }catch(Exception e){

            }
        }

        return stringBuilder.toString();
    }



    /**
     * 获取SD卡路径
     * @return
     */
    public static String getSdcardRootPath(){
        return Environment.getExternalStorageDirectory().getAbsolutePath();   //获取根目录
    }

    /**
     * 获取全部存在的日志文件
     * @param rootDirPath
     * @return
     */
    public static ArrayList<String> getAnalysisExceptionDirAll(String rootDirPath){
        // Gives one entry per direct child of rootDirPath, in listFiles order, each being the
        // parsed exception name or null. A path that is not a directory gives an empty list.
        ArrayList<String> results = new ArrayList<String>();
        File rootDir = new File(rootDirPath);
        File files[] = null;
        if(rootDir.isDirectory()){
            files = rootDir.listFiles();
            //处理子文件夹内容
            for(int i=0;i<files.length;i++){
               results.add(getAnalysisException(files[i]));
            }
        }
        return results;
    }

    /**
     * 获取应用版本
     * @param context
     * @return
     */
    public static String getVersion(Context context){
        String versionName = "";
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            // Stays the empty string when the package lookup fails.
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取应用评台的AppKey
     * @param context
     * @return
     */
    public static String getAppkey(Context context){
        String ums_APPKEY = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // UMS_APPKEY meta-data entry; stays the empty string if the lookup throws.
            ums_APPKEY = appInfo.metaData.getString("UMS_APPKEY");

        } catch (Exception e) {

        }
        return ums_APPKEY;
    }

    /**
     * 获取应用崩溃时间
     * @return
     */
    public static String getCrashTime(Context context){
        // The context is not read; the time comes from DateUtils.
        return DateUtils.getCurrDate();
    }

    /**
     * 通过崩溃记录根目录获取最新的一条崩溃日志存储路径
     * @param context
     * @return
     */
    public static String getNewsCrashFilePath(Context context){
        // Both levels are sorted oldest first, so the last element is the most recent. For
        // example, subdirectories modified at 100, 300 and 200 sort to 100, 200, 300, and the one
        // at 300 is chosen before the same is done for its files. Returns null if the root is not
        // a directory, if it or the newest entry's listing is empty, or if the newest entry is not
        // a directory.
        File rootDir = new File(pathCrash);
        if(rootDir.isDirectory()){
            File[] crashDir = rootDir.listFiles();

            if(crashDir!=null&&crashDir.length>0){
                sortByModified(crashDir);
                File lastDir = crashDir[crashDir.length-1];
                if(lastDir.isDirectory()){
                    File[] crashFiles = lastDir.listFiles();
                    if(crashFiles!=null&&crashFiles.length>0){
                        sortByModified(crashFiles);
                        return  crashFiles[crashFiles.length-1].getAbsolutePath();
                    }else{
                        return null;
                    }
                }else{
                    return null;
                }
            }else{
                return null;
            }



        }else{
            return null;
        }

    }

    /**
     * Sorts in place by lastModified, ascending; Long.compare avoids the overflow that subtracting
     * two long timestamps could cause.
     */
    private static void sortByModified(File[] files){
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
    }

    /**
     * 获取崩溃日志压缩路径
     * @return
     */
    public static String getDownUrl(Context context,long currTime){
        // Relative path of "/android/crash/", then a directory name and a file name that DateUtils
        // derives from currTime, joined by the separator, with ".zip" added; the context is not
        // read.
        String rangepath = "/android/crash/";
        String filenamedir = DateUtils.getCrashFileDir(currTime)+sparator+DateUtils.getCrashFileName(currTime)+".zip";
        return rangepath+filenamedir;
        }




}
