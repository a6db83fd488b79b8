/*
 * Extends BaseResponse with a data field holding a list of ComplaintDetail entries, not a single
 * object.
 */
package com.velterio.zhsq.entity;

import java.util.List;

/**
 * 意见建议详情
 */

public class ComplaintDetailResponse extends BaseResponse {
    private List<ComplaintDetail> data;

    public List<ComplaintDetail> getData() {
        return data;
    }

    public void setData(List<ComplaintDetail> data) {
        this.data = data;
    }
}
