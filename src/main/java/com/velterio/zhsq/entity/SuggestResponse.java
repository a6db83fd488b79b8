/*
 * Extends BaseResponse with a data field holding a list of SuggestInfo entries, read through its
 * accessors.
 */
package com.velterio.zhsq.entity;

import java.util.List;

/**
 * 意见箱  扫码参与
 */

public class SuggestResponse extends BaseResponse {
    private List<SuggestInfo> data;

    public List<SuggestInfo> getData() {
        return data;
    }

    public void setData(List<SuggestInfo> data) {
        this.data = data;
    }
}
