/*
 * Declares streaming downloads of stored pictures and videos by file id, returning raw response
 * bodies that the caller must read and close.
 */
package com.caldedex.android.daliandong.network.service;

import io.reactivex.Observable;
import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Streaming;

/**
 * Files download API
 */
public interface ApiFileService {
    String BASE_URL = "http://203.0.113.10:8082/";

    @GET("nmp/work/file/view/{id}.do")
    @Streaming
    Observable<ResponseBody> downloadPicture(@Path("id") String id);

    /**
     * The mp4 extension is fixed in the query string.
     */
    @GET("nmp/work/android/file/video/viewVideo/{id}.do?extName=mp4")
    @Streaming
    Single<ResponseBody> downloadVideo(@Path("id") String id);
}
