/*
 * Carried as the data of HomePageResponse, this class groups a banner list, a weather object and a
 * module list. Each is exposed through a plain getter and setter that does no checking or copying
 * of its own. It does not extend BaseResponse.
 */
package com.velterio.zhsq.entity;

import java.util.List;

/**
 * 新首页 首页fragment 的实体
 */

public class HomePageList {
    private List<Banners> bannersList;
    private WeatherList weatherList;

    public List<Banners> getBannersList() {
        return bannersList;
    }

    public void setBannersList(List<Banners> bannersList) {
        this.bannersList = bannersList;
    }

    public WeatherList getWeatherList() {
        return weatherList;
    }

    public void setWeatherList(WeatherList weatherList) {
        this.weatherList = weatherList;
    }

    /**
     * moduleList reuses the HomeList type that HomeListResponse also carries as its data list.
     */
    private List<HomeList> moduleList;

    public List<HomeList> getModuleList() {
        return moduleList;
    }

    public void setModuleList(List<HomeList> moduleList) {
        this.moduleList = moduleList;
    }

}
