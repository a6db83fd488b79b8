/*
 * Builds, once per process, one OkHttpClient and three Retrofit instances over it, one per service
 * interface, and hands out the resulting service proxies. Every call through any of them passes
 * the same interceptor chain: URL rewriting by ServerSetting.map, then the logging interceptor,
 * then cookie attachment in CommonParamsInterceptor. All of them share 30-second connect, write
 * and read timeouts.
 */
package com.caldedex.android.daliandong.network;

import com.caldedex.android.daliandong.network.service.ApiFileService;
import com.caldedex.android.daliandong.network.service.ApiService;
import com.caldedex.android.daliandong.network.service.ApiServiceNew;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Rxjava2 + Retrofit
 * <p>
 * see {@link ApiService}
 */
public class RxRequestHelper {
    private static final String TAG = "--RxRequestHelper--";

    private ApiService mRxWebService;
    private ApiFileService mApiFileService;
    private ApiServiceNew mRxWebServiceNew;

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialisation makes that creation happen once even under concurrent calls.
     */
    private static class RequestHolder {
        private static RxRequestHelper instance = new RxRequestHelper();
    }

    private RxRequestHelper() {
        initRetrofit();
    }

    private void initRetrofit() {

        // Request logging stays off: bodies, headers and URLs carry passwords and session cookies
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Application interceptors run in the order added, so CommonParamsInterceptor sees the URL
        // after ServerSetting.map has rewritten it, and its cis-app check applies to that
        // rewritten URL.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(ServerSetting.map(chain.request().url().toString())).build()))
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(new CommonParamsInterceptor())
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        // This Gson uses default date handling, unlike the ApiServiceNew instance below, whose
        // date fields are parsed with the yyyy-MM-dd HH:mm:ss pattern.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://203.0.113.10:8082/")
                .addConverterFactory(LenientGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();

        mRxWebService = retrofit.create(ApiService.class);

        // New APIs
        Retrofit retrofitNew = new Retrofit.Builder().baseUrl(ApiServiceNew.BASE_URL)
                .addConverterFactory(LenientGsonConverterFactory.create(new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();

        mRxWebServiceNew = retrofitNew.create(ApiServiceNew.class);

        // No converter factory is registered, so this instance can only return Retrofit's built-in
        // types such as ResponseBody, which is what every ApiFileService method declares.
        Retrofit filesUploadRetrofit = new Retrofit.Builder()
                .baseUrl(ApiFileService.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        mApiFileService = filesUploadRetrofit.create(ApiFileService.class);
    }

    /**
     * @return RxRequestHelper
     */
    public static RxRequestHelper getInstance() {
        return RequestHolder.instance;
    }

    /**
     * @return {@link ApiService}
     */
    public ApiService getRxWebService() {
        return mRxWebService;
    }

    public ApiServiceNew getRxWebServiceNew() {
        return mRxWebServiceNew;
    }

    public ApiFileService getRxWebFileService() {
        return mApiFileService;
    }
}
