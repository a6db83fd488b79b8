/*
 * Extends BaseResponse with a data field holding a list of Lawyer entries.
 */
package com.velterio.zhsq.entity;

import java.util.List;

/**
 * 律师信息实体
 */

public class LawyerResponse extends BaseResponse {
    private List<Lawyer> data;

    public List<Lawyer> getData() {
        return data;
    }

    public void setData(List<Lawyer> data) {
        this.data = data;
    }
}
