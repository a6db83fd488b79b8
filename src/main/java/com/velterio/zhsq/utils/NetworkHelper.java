/*
 * Builds one Retrofit client for the column customisation endpoints and exposes it as a static
 * ModuleService. Each call POSTs a Gson-serialised JsonObject to a path relative to the base
 * address. Reads return an Observable and saves return a Single, so no request goes out until
 * something subscribes.
 */
package com.velterio.zhsq.utils;

import com.google.gson.JsonObject;
import com.velterio.zhsq.constants.ServerAddress;
import com.velterio.zhsq.entity.response.NewModuleBean;
import com.velterio.zhsq.entity.response.SaveModuleBean;

import io.reactivex.Observable;
import io.reactivex.Single;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 定制栏目服务（Retrofit + RxJava2），根地址 ServerAddress.MODULE_SERVICE
 */
public class NetworkHelper {

    /**
     * The paths have no leading slash, so they are appended to the base URL's path. The base URL
     * must end in '/', or Retrofit rejects it at build time.
     */
    public interface ModuleService {
        /** 全部政务栏目（首页带给定制页） */
        @POST("channel/getGoverService")
        Observable<NewModuleBean> getGoverService(@Body JsonObject body);

        /** 全部便民栏目（首页带给定制页） */
        @POST("channel/getCitizenService")
        Observable<NewModuleBean> getCitizenService(@Body JsonObject body);

        /** 用户已选的政务栏目 */
        @POST("channel/getGoverSelectedService")
        Observable<NewModuleBean> getGoverSelectedService(@Body JsonObject body);

        /** 用户已选的便民栏目 */
        @POST("channel/getCitizenSelectedService")
        Observable<NewModuleBean> getCitizenSelectedService(@Body JsonObject body);

        /** 保存政务栏目（userId、channelList） */
        @POST("channel/saveGoverSelectedService")
        Single<SaveModuleBean> saveGoverSelectedService(@Body JsonObject body);

        /** 保存便民栏目（userId、channelList） */
        @POST("channel/saveCitizenSelectedService")
        Single<SaveModuleBean> saveCitizenSelectedService(@Body JsonObject body);
    }

    /**
     * Built once when the class loads. RxJava2CallAdapterFactory.create() executes each call
     * synchronously on the subscribing thread, so subscribers must move work off the main thread
     * themselves. GsonConverterFactory maps the responses into the bean types.
     */
    public static ModuleService service = new Retrofit.Builder()
            .baseUrl(ServerAddress.MODULE_SERVICE)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ModuleService.class);
}
