/*
 * Declares the user-profile calls served under the cis-app path: refreshing user info, fetching
 * and uploading the avatar, saving profile fields and changing the password. Because every path
 * contains cis-app, CommonParamsInterceptor sends these with the CIS cookie when the rewritten URL
 * keeps that segment.
 */
package com.caldedex.android.daliandong.network.service;

import com.caldedex.android.daliandong.network.vo.BaseResponseBean;
import com.caldedex.android.daliandong.network.vo.UserInfo;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

/**
 * This is for the new server.
 */
public interface ApiServiceNew {
    String BASE_URL = "http://203.0.113.10:8081/";

    @POST("cis-app/sys/userinfo/getUserInfo.do")
    Single<UserInfo.Refreshed> refreshUserInfo();

    /**
     * Streaming leaves the body unbuffered, so the caller reads the image from the open connection
     * and must close it.
     */
    @GET("cis-app/sys/user/getPicture.do")
    @Streaming
    Single<ResponseBody> getUserAvatar(@Query("filename") String filename);

    /**
     * upload profile picture
     *
     * @param filename
     * @param base64
     * @return {@link BaseResponseBean}
     */
    @FormUrlEncoded
    @POST("cis-app/sys/user/savePicture.do")
    Single<BaseResponseBean> uploadUserAvatar(@Field("filename") String filename,
                                              @Field("base64") String base64);

    @FormUrlEncoded
    @POST("cis-app/sys/user/saveSimple.do")
    Single<BaseResponseBean> saveUserProfile(@Field("id") String id,
                                             @Field("userid") String userid,
                                             @Field("name") String name,
                                             @Field("department.id") String departmentId,
                                             @Field("duty") String duty,
                                             @Field("telephone") String telephone,
                                             @Field("mobile") String mobile,
                                             @Field("address") String address,
                                             @Field("idcard") String idcard,
                                             @Field("terEquipmentNumber") String terEquipmentNumber,
                                             @Field("terPhoneNumber") String terPhoneNumber,
                                             @Field("simNu") String simNu);

    /**
     * Posts to the same saveSimple.do endpoint as saveUserProfile, sending only id, oldPd and
     * newPd as form fields.
     */
    @FormUrlEncoded
    @POST("cis-app/sys/user/saveSimple.do")
    Single<BaseResponseBean> modifyPassword(@Field("id") String id,
                                            @Field("oldPd") String oldPassword,
                                            @Field("newPd") String newPassword);

}
