/*
 * Extends BaseResponse with a data field holding a list of HomeList entries, read and replaced
 * through accessors.
 */
package com.velterio.zhsq.entity;

import java.util.List;

/**
 * 新首页 首页fragment 的实体
 */

public class HomeListResponse extends BaseResponse{
    private List<HomeList> data;

    public List<HomeList> getData() {
        return data;
    }

    public void setData(List<HomeList> data) {
        this.data = data;
    }
}
