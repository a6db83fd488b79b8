/*
 * Extends BaseResponse with one HomePageList object as data, which holds banners, weather and
 * modules.
 */
package com.velterio.zhsq.entity;

/**
 * 新首页 实体类
 */

public class HomePageResponse extends BaseResponse {
    private HomePageList data;

    public HomePageList getData() {
        return data;
    }

    public void setData(HomePageList data) {
        this.data = data;
    }
}
