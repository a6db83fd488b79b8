/*
 * Extends BaseResponse with a data field holding a list of CommendComplaint entries, read and
 * replaced through its accessors.
 */
package com.velterio.zhsq.entity;

import java.util.List;

/**
 * 左右关联实体
 */

public class CommendComplaintResponse extends BaseResponse {
    private List<CommendComplaint> data;

    public List<CommendComplaint> getData() {
        return data;
    }

    public void setData(List<CommendComplaint> data) {
        this.data = data;
    }
}
