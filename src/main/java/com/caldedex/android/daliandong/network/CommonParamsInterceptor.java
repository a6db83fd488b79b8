/*
 * Attaches a session cookie to each request once the user is logged in, picking one of
 * UserCenter's two cookies by whether the URL contains the cis-app marker, and logs the method,
 * path and status of each such call. Requests made while logged out pass through unchanged and are
 * not logged.
 */
package com.caldedex.android.daliandong.network;

import android.text.TextUtils;
import android.util.Log;

import com.caldedex.android.daliandong.utils.UserCenter;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Common parameters in request header
 * <p>
 * 1.if logged in, add cookie beforehand
 */
public class CommonParamsInterceptor implements Interceptor {
    private static final String CIS_REQUEST_TAG = "cis-app";

    private static final String TAG = "ParamsInterceptor -> ";
    private static final String COOKIE = "cookie";


    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!UserCenter.get().isLogin()) {
            return chain.proceed(chain.request());
        }

        Request request = chain.request();

        Request.Builder builder = null;
        // A cookie header the caller already set wins; one is added only when it is absent or
        // empty, and if the chosen cookie is itself empty the request goes out unchanged.
        if (TextUtils.isEmpty(request.headers().get(COOKIE))) {
            String COOKIE_VALUE;
            // The match is anywhere in the full URL, so a path such as
            // cis-app/sys/user/getPicture.do selects the CIS cookie.
            if (request.url().toString().contains(CIS_REQUEST_TAG)) {
                COOKIE_VALUE = UserCenter.get().getCookieForCis();
            } else {
                COOKIE_VALUE = UserCenter.get().getCookie();
            }
            if (!TextUtils.isEmpty(COOKIE_VALUE)) {
                builder = request.newBuilder().addHeader(COOKIE, COOKIE_VALUE);
            }
        }

        if (builder != null) {
            request = builder.build();
        }
        Log.w(TAG, "request start: " + request.method() + " " + request.url().encodedPath());

        Response response = chain.proceed(request);
        // isSuccessful covers codes 200 to 299 only, so redirects are logged as failures too.
        if (response.isSuccessful()) {
            Log.w(TAG, "request succeed: " + request.url().encodedPath() + ",   code: " + response.code());
        } else {
            Log.w(TAG, "request fail: " + request.url().encodedPath() + ", code:  " + response.code());
        }
        return response;
    }
}
