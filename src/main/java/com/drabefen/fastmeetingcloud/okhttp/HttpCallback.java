package com.drabefen.fastmeetingcloud.okhttp;

import okhttp3.Call;
import okhttp3.Response;

/**
 * HttpRequest 的结果回调(在 OkHttp 的工作线程中回调)
 */
public interface HttpCallback {

    /**
     * 请求成功(200)，response 的 body 需在方法返回前读取
     */
    void success(Call call, Response response);

    /**
     * 请求失败，errorCode 为 HttpRequest.HTTP_REQUEST_FAIL_*
     */
    void fail(Call call, int errorCode);
}
