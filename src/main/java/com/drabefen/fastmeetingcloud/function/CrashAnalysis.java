/*
 * Uploads the newest crash report once to a server. postCrash first asks needPostCrash whether the
 * newest crash file differs from the last one recorded as posted. If it does, initData gathers app
 * key, version, device ID, crash time, file path, parsed exception, description and download URL
 * into crashModel. postCrashRequest then turns that model into JSON and posts it asynchronously.
 * Only an HTTP 200 records the file as posted, so any other outcome leaves it to be sent again on
 * a later call.
 */
package com.drabefen.fastmeetingcloud.function;

import android.content.Context;
import android.text.TextUtils;

import com.drabefen.fastmeetingcloud.model.CrashModel;
import com.drabefen.fastmeetingcloud.util.AnalysisUtil;
import com.drabefen.fastmeetingcloud.util.DateUtils;
import com.drabefen.fastmeetingcloud.util.XmlUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * @description 日志崩溃管理类
 */
public class CrashAnalysis {
	public static final int MSG_RESPONE = 1;
	public static final int MSG_FAILURE = 2;
	private Context context;
	/**
	 * Filled by initData and read by buildCrashJson and the response callback, so initData must
	 * run before postCrashRequest.
	 */
	private CrashModel crashModel;
	public CrashAnalysis(Context context){
		this.context=context;
	}

	/**
	 * True only when a newest crash file exists, its path differs from the recorded posted name
	 * (or none is recorded), and the crash time is not -1. For example, crashFile "a.txt" with
	 * recorded "a.txt" gives false; with nothing recorded it gives true if a time is stored.
	 */
	private  boolean needPostCrash(Context context) {
		String fileName = XmlUtil.getPostCrashFileName(context);
		long crashTime = XmlUtil.getCrashTime(context);
		String crashFile = AnalysisUtil.getNewsCrashFilePath(context);
		//是否补传 如果fileName为空 但是crashFile不为空，那么肯定要进行上传操作
		boolean need = !TextUtils.isEmpty(crashFile)
				&& (TextUtils.isEmpty(fileName)
				|| (!TextUtils.isEmpty(fileName) && !crashFile
				.equals(fileName))) && (crashTime != -1);
		return need;
	}

	private void initData() {
		crashModel=new CrashModel();
		//初始化app key
		String appKey =AnalysisUtil.getAppkey(context);
		crashModel.setAppKey(appKey);
		//初始app version
		String version = AnalysisUtil.getVersion(context);
		crashModel.setVersion(version);
		//初始手机唯一标识
		String deviceId = AnalysisUtil.getUniqueId(context);
		crashModel.setDeviceId(deviceId);
		//初始crash time 需要crash的时间
		long crashTime =  XmlUtil.getCrashTime(context);
		// Turns the stored long time into the string sent as "time".
		String mCrashTime = DateUtils.getCrashTime(crashTime);
		crashModel.setTime(mCrashTime);
		//初始crash file
		String crashFile = AnalysisUtil.getNewsCrashFilePath(context);
		crashModel.setCrashFile(crashFile);
		//初始crash address
		String crashAddress = AnalysisUtil.getAnalysisException(crashFile);
		crashModel.setCrashAddress(crashAddress);
		//初始crash desc
		String crashDesc = AnalysisUtil.getAnalysisDesc(crashFile);
		crashModel.setCrashDesc(crashDesc);
		//初始download URL
		String downUrl = AnalysisUtil.getDownUrl(context, crashTime);
		crashModel.setDownloadURL(downUrl);

		
	}
	/**
	 * Returns before the upload finishes, because the request is enqueued.
	 */
	public void postCrash() {
		if (!needPostCrash(context)) {
			return;
		}
		initData();
		postCrashRequest();
	}
	private void postCrashRequest() {
		String jsonStr = buildCrashJson();
		// buildCrashJson gives null if building the JSON throws, and then nothing is sent.
		if (TextUtils.isEmpty(jsonStr)) {
			return;
		}
		//需要提交的参数
		
		FormBody.Builder formBody = new FormBody.Builder();
		// The whole JSON travels as one form field named "content".
		formBody.add("content", jsonStr); 
		//需要请求的url
		Request.Builder builder = new Request.Builder();
		builder.url(AnalysisUtil.getUrl(context));
		builder.post(formBody.build());
		// Asks the server to close the connection after this response.
		builder.addHeader("connection","close");
		Request request = builder.build();
		runRequest(request);
		
	}
	private String buildCrashJson() {
		try {
			JSONObject json=new JSONObject();
			// The JSON key is "appkey" while the model getter is getAppKey; the server receives
			// the JSON spelling.
			json.put("appkey",crashModel.getAppKey());
			json.put("version",crashModel.getVersion());
			json.put("deviceId",crashModel.getDeviceId());
			json.put("time",crashModel.getTime());
			json.put("crashAddress", crashModel.getCrashAddress());
			json.put("crashFile", crashModel.getCrashFile());
			json.put("crashDesc", crashModel.getCrashDesc());
			json.put("downloadURL", crashModel.getDownloadURL());
			return json.toString();
		} catch (Exception e) {
		}
		return null;
	}
	private void runRequest(Request request) {
		OkHttpClient client = new OkHttpClient.Builder().build();
		Call call = client.newCall(request);
		// enqueue runs the callbacks on an OkHttp background thread, so the XmlUtil write below
		// happens off the caller's thread.
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
			}
			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				// Any code other than 200 leaves the file unrecorded, so needPostCrash stays true
				// and a later postCrash sends it again.
				if(crashModel!=null && response.code()==200){
					XmlUtil.setPostCrashFileName(context, crashModel.getCrashFile());
				}
				response.close();
			}
		});
	}
}
