/*
 * Downloads a URL to a file with a new OkHttpClient and reports the result on the main thread.
 * downloadAPK enqueues the call, onResponse streams the body into the file, and every outcome ends
 * in postResult, which calls onSuccess(file) or onFail through a main-looper Handler.
 */
package com.drabefen.fastmeetingcloud.util;

import android.os.Handler;
import android.os.Looper;

import com.drabefen.fastmeetingcloud.callback.DownloadAPKCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载安装包，结果在主线程回调
 */
public class DownloadManager {

    public static void downloadAPK(String url, final File file, final DownloadAPKCallback callback) {
        // Created from the main looper, so downloadAPK can be called from any thread and callbacks
        // still run on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors such as no connection or a timeout report failure without
                // touching the file.
                postResult(handler, callback, file, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = false;
                // A non-2xx status or a missing body skips writing and leaves ok false.
                if (response.isSuccessful() && response.body() != null) {
                    InputStream in = null;
                    FileOutputStream out = null;
                    try {
                        in = response.body().byteStream();
                        // Opening the file can throw FileNotFoundException, which is an
                        // IOException, so that case also ends as a failure.
                        out = new FileOutputStream(file);
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        ok = true;
                    } catch (IOException e) {
                        ok = false;
                    } finally {
                        // Both streams are closed even after a failed copy; an error while closing
                        // is ignored and does not change ok.
                        try {
                            if (in != null) {
                                in.close();
                            }
                            if (out != null) {
                                out.close();
                            }
                        } catch (IOException ignored) {
                        }
                    }
                }
                // Closed on every path, including non-2xx responses that skipped the copy.
                response.close();
                postResult(handler, callback, file, ok);
            }
        });
    }

    private static void postResult(Handler handler, final DownloadAPKCallback callback, final File file, final boolean ok) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess(file);
                } else {
                    callback.onFail();
                }
            }
        });
    }
}
