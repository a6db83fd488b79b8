/*
 * Extends BaseResponse with a data field holding a list of HospList entries.
 */
package com.velterio.zhsq.entity;

import java.util.List;

/**
 * 医生信息实体
 */

public class HospListResponse extends BaseResponse {
    private List<HospList> data;

    public List<HospList> getData() {
        return data;
    }

    public void setData(List<HospList> data) {
        this.data = data;
    }
}
