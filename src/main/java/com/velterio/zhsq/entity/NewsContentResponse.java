/*
 * Extends BaseResponse with a data field holding a list of NewsContent entries, read through its
 * accessors.
 */
package com.velterio.zhsq.entity;

import java.util.List;

/**
 * 帮办代办动态信息实体
 */

public class NewsContentResponse extends BaseResponse {
    private List<NewsContent> data;

    public List<NewsContent> getData() {
        return data;
    }

    public void setData(List<NewsContent> data) {
        this.data = data;
    }
}
