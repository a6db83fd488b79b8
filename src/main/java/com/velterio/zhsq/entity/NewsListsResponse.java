/*
 * Extends BaseResponse with a data field holding a list of NewsLists entries.
 */
package com.velterio.zhsq.entity;

import java.util.List;

/**
 * 帮办代办进度信息实体
 */

public class NewsListsResponse extends BaseResponse {
    private List<NewsLists> data;

    public List<NewsLists> getData() {
        return data;
    }

    public void setData(List<NewsLists> data) {
        this.data = data;
    }
}
