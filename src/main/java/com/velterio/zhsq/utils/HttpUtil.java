/*
 * Sends form-encoded POST requests through one shared OkHttp client and hands each answer to a
 * callback on the main thread. post builds the form, tags the request and enqueues it. On OkHttp's
 * thread, the response status is checked and the body is parsed by Gson into the type the
 * ResultCallback captured. Either onDataReceived or onError is then posted through a main-looper
 * Handler. Network failures and body read errors report -1, and HTTP errors report their status
 * code.
 */
package com.velterio.zhsq.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 表单 POST 请求：参数以表单提交，返回的 JSON 按回调的泛型类型解析后在主线程交给回调
 */
public class HttpUtil {

    /**
     * One client serves every request, so connections and threads are pooled. Connect and read
     * each give up after 15 seconds, and the callback then receives -1.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private static final Gson sGson = new Gson();
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread OkHttp answered
     * on.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * @param tag      请求的标记（发起请求的页面或适配器）
     * @param params   表单参数，可为 null
     */
    public static <T> void post(Object tag, String url, Map<String, String> params, final ResultCallback<T> callback) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty field instead of being dropped.
                body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).tag(tag).post(body.build()).build();
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection failures, timeouts and cancellations all arrive here and reach the
                // callback as -1.
                deliverError(callback, -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status such as 404 or 500 goes to onError unchanged, and the
                        // body is not read.
                        deliverError(callback, response.code());
                        return;
                    }
                    String json = response.body().string();
                    // Parsing runs on OkHttp's thread, and only the finished object crosses to the
                    // main thread.
                    final T data = sGson.fromJson(json, callback.mType);
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(data);
                        }
                    });
                } catch (JsonParseException e) {
                    // Malformed JSON in a successful response reports that response's 2xx code,
                    // for example 200. Callers can therefore tell it apart from network failures,
                    // which report -1.
                    deliverError(callback, response.code());
                } catch (IOException e) {
                    deliverError(callback, -1);
                } finally {
                    // Closing in finally releases the connection on every path, including the
                    // early return for error statuses.
                    response.close();
                }
            }
        });
    }

    /**
     * Posting keeps onError on the same thread as onDataReceived.
     */
    private static void deliverError(final ResultCallback<?> callback, final int code) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code);
            }
        });
    }
}
