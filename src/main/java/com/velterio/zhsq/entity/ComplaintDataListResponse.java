/*
 * Extends BaseResponse with a data field holding a list of ComplaintDataList entries, read and
 * replaced through accessors.
 */
package com.velterio.zhsq.entity;

import java.util.List;

/**
 * 数据   意见建议的 数据统计
 */

public class ComplaintDataListResponse extends BaseResponse {
    private List<ComplaintDataList> data;

    public List<ComplaintDataList> getData() {
        return data;
    }

    public void setData(List<ComplaintDataList> data) {
        this.data = data;
    }
}
