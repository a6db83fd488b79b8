/*
 * Extends BaseResponse with a data field holding a list of MeLive entries.
 */
package com.velterio.zhsq.entity;

import java.util.List;

/**
 * 我的直播实体
 */

public class MeLiveResponse extends BaseResponse {
    private List<MeLive> data;

    public List<MeLive> getData() {
        return data;
    }

    public void setData(List<MeLive> data) {
        this.data = data;
    }
}
