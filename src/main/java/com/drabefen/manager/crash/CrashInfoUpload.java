/*
 * Sends the last recorded crash to an analysis server. It returns early if external storage is not
 * mounted, if no crash time is stored (a negative value) or if the matching log file cannot be
 * found. Zip files in the cache directory are first unpacked into the crash directory and deleted,
 * so that the named log can appear there. Server settings are read from a config XML asset only
 * while appKey or hstAnalysis is still empty. A CrashInfo is then built, turned into JSON and
 * posted as a form field on an OkHttp background thread, and only the outcome is logged.
 */
package com.drabefen.manager.crash;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.zeroturnaround.zip.ZipUtil;

/**
 * 崩溃信息上传，将崩溃相关内容上传到服务器
 * 上传内容包括：appkey、版本号、设备号、崩溃时间、崩溃地址、崩溃文件、崩溃描述、下载地址
 */

public class CrashInfoUpload {
    /**
     * These three fields are filled by setNetConfig from the tags of the same name. They stay set
     * on this instance between calls.
     */
    private String ftpDir;
    private String appKey;
    private String hstAnalysis;


    /**
     * 上传崩溃信息的API方法
     * @param context：上下文，主要为了产生上传URL
     * @param configAsset：传进来的服务端配置文件名称，例如：config.xml
     */
    public void uploadCrashInfo(Context context, String configAsset){

        // Nothing is unpacked, read or sent while external storage is not mounted.
        if (!isExistSd()){
            Log.e("ftpLog", "sd is not exist!");
            return;
        }

        // 准备要上传的数据
        // 获取异常时间，如果时间小于0，表示没有崩溃记录，直接返回
        long crashTime = CrashLogUtil.getCrashTime(context);
        Log.e("ftpLog", "getCrashTime : " + crashTime);
        // A negative time means no crash is recorded, and the method ends before touching any
        // files.
        if (crashTime < 0) return;

        // 上传异常堆栈信息
        // 首先将zip文件解压，然后获取异常文件
        String crashName = CrashLogUtil.getCrashFileName(crashTime);
        // The expected path is built from the crash time before unpacking, because the file may
        // only exist once a zip has been extracted.
        File crashLogFile = new File(CrashHandler.FSMEETING_CRASH_DIR +
                File.separator + crashName);
        // 判断这个目录是否有zip文件
        File crashCacheDir = new File(CrashHandler.FSMEETING_CACHE_DIR);
        if (crashCacheDir.exists() &&
                crashCacheDir.isDirectory()){
            // listFiles returns null on an I/O error, and the whole upload is then dropped.
            File[] files = crashCacheDir.listFiles();
            if (null == files) return;
            // Any name containing "zip" anywhere counts, not just the extension. Empty files are
            // skipped and left in place.
            for (int i=0; i<files.length; i++){
                // 如果文件名称含有zip，直接解压
                if (files[i].getName().contains("zip")){
                    // 直接将文件解压到指定目录，这里直接用了第三方的zip操作文件库
                    if (files[i].length() > 0){
                        try{
                            ZipUtil.unpack(files[i], new File(CrashHandler.FSMEETING_CRASH_DIR));
                            Log.e("ftpLog", "unzip : " + files[i].getName());
                        }catch (Exception e){
                            // An unpack failure is only logged, and the zip is still deleted
                            // afterwards.
                            Log.e("ftpLog", "unzip : failed" +  e);
                        }

                        // 最后，解压了，我们就删除了压缩文件
                        files[i].delete();
                    }
                }
            }
        }

        // 解压文件后，按照名字找到文件名称
        if (!crashLogFile.exists()){
            // If no unpacked or existing file matches the crash name, nothing is sent.
            Log.e("ftpLog", "crashLogFile donot exists ");
            return;
        }


        // 上传服务器日志
        // 如果已经配置了相关参数，跳过，否则读取配置文件中的参数

        if (TextUtils.isEmpty(hstAnalysis) || TextUtils.isEmpty(appKey) ){
            // The asset is parsed only while hstAnalysis or appKey is empty, so a second call on
            // the same instance reuses the values already parsed.
            setNetConfig(context, configAsset);
        }
        String json = buildCrashJson(getCrashInfo(context, crashLogFile));
        Log.e("ftpLog", json);

        // 调试：分段打印完整日志
        LogCompleteMsg(json);

        if (TextUtils.isEmpty(json)) return;
        postCrashRequest(json);

    }


    /**
     * Splits the message into pieces of 2000 characters, because one log line is too short for the
     * whole JSON. For 4500 characters it prints 0–2000 and 2000–4000 as full pieces, then
     * 4000–4500 through the else branch. After 100 full pieces it stops, and the rest is not
     * printed.
     */
    private void LogCompleteMsg(String msg) {
        // 日志过长时分段打印，每段2000个字符
        int length = msg.length();
        int length_2nd = 2000;
        int index = 0;
        int length_1st = 0;

        while (true) {
            // 最多list 100个条目出来
            if (index >= 100) {
                break;
            }


            // 分段打印
            if (length > length_2nd) {
                String msgs = msg.substring(length_1st,length_2nd);
                Log.e("CompleteMsg___" + index, msgs);
                index++;
                length_1st = length_2nd;
                length_2nd = length_2nd+2000;
            } else {
                String msgs = msg.substring(length_1st,length);
                Log.e("CompleteMsg___" + index, msgs);
                break;
            }

        }
    }

    /**
     * post请求
     * @param json：上传的json数据
     * 以表单方式将json数据传递到服务器
     */
    private void postCrashRequest(String json) {
        FormBody.Builder builder = new FormBody.Builder();
        // The JSON string goes out as a single form field named "content".
        builder.add("content", json);
        FormBody exampleBody = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        try{
            // url throws IllegalArgumentException for a malformed address, so nothing is sent.
            requestBuilder.url(hstAnalysis +"/postCrashInfo");
        }catch (IllegalArgumentException e){
            Log.e("ftpLog", "invalid url : " + hstAnalysis);
            return;
        }
        requestBuilder.post(exampleBody);
        requestBuilder.addHeader("connection","close");
        Log.d("ftpLog", "url : " + hstAnalysis);
        runRequest( requestBuilder.build());
    }

    private void runRequest(Request request){
        // A new client is built for each upload.
        OkHttpClient.Builder builder =  new OkHttpClient.Builder();
        OkHttpClient client = builder.build();
        Call call = client.newCall(request);
        // enqueue returns at once and runs the callbacks on an OkHttp worker thread, so
        // uploadCrashInfo never waits for the server.
        call.enqueue(new Callback(){
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("ftpLog", "success" + response.toString());
                // Closing the body frees the connection, and the response content is not read.
                response.body().close();
                call.cancel();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ftpLog", "failure" + e.toString());
                call.cancel();
            }
        });

    }

    // 配置上传到服务器的相关参数：ftp目录、上传到服务器的appkey和数据分析时候使用的HTTP地址
    private void setNetConfig(Context context, String configAsset){
        // try-with-resources closes the asset stream. If the asset is missing, the IOException is
        // caught and the fields keep their earlier values.
        try (InputStream configStream = context.getAssets().open(configAsset)){
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser configParser = factory.newPullParser();
            configParser.setInput(configStream, "utf-8");
            int eventType = configParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT){
                if (eventType == XmlPullParser.START_DOCUMENT){
                    eventType = configParser.next();
                    continue;
                }
                switch (eventType){
                    case XmlPullParser.START_TAG:{
                        String tagName = configParser.getName();

                        // Tags are matched by name at any depth, so a later tag of the same name
                        // overwrites an earlier value. nextText reads the text inside the element.
                        if (tagName.equals("ftpDir")){
                            ftpDir = configParser.nextText();

                        }else if (tagName.equals("appKey")){
                            appKey = configParser.nextText();

                        }else if (tagName.equals("hstAnalysis")){
                            hstAnalysis = configParser.nextText();
                        }
                        break;
                    }
                    default:
                        break;
                }
                // 读取下一个事件
                eventType = configParser.next();
            }

        }catch (XmlPullParserException e){
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * 构建JSON数据
     *
     * @param info
     *            崩溃信息
     * @return JSON字符串
     */
    private String buildCrashJson(CrashInfo info) {

        // org.json drops a key whose value is null, so a missing field is left out of the JSON
        // rather than sent as null.
        JSONObject obj = new JSONObject();

        try {
            obj.put("appkey", info.getAppKey());
            obj.put("version",info.getVersion());
            obj.put("deviceId", info.getDeviceId());
            obj.put("time", info.getTime());
            obj.put("crashAddress", info.getCrashAddress());
            obj.put("crashFile", info.getCrashFile());
            obj.put("crashDesc", info.getCrashDesc());
            obj.put("downloadURL", info.getDownloadURL());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj.toString();
    }


    /**
     * 构建崩溃信息对象
     */
    private CrashInfo getCrashInfo(Context context,
                                      File crashLogFile) {

        // 封装信息
        CrashInfo ci = new CrashInfo();
        CrashInfoUtil ciu = new CrashInfoUtil();

        ci.setAppKey(appKey);
        ci.setVersion(CrashLogUtil.getAppVersion());
        ci.setDeviceId(ciu.getUniqueId(context));
        // The crash time is read again here, not taken from the call in uploadCrashInfo.
        long crashTime = CrashLogUtil.getCrashTime(context);
        ci.setTime(ciu.getCrashTime(crashTime));
        ci.setCrashAddress(ciu.getCrashAddress(crashLogFile));
        ci.setCrashFile(crashLogFile.getAbsolutePath());
        ci.setCrashDesc(ciu.getCrashDesc(crashLogFile));
        // The download URL is built from ftpDir, read from the config asset, and from the crash
        // time.
        ci.setDownloadURL(ciu.getDownloadUrl(context, ftpDir, crashTime));

        return ci;
    }
    //SD Card 是否存在
    private boolean isExistSd(){
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)){
            return true;
        }else {
            return false;
        }
    }

}
