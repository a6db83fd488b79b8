/*
 * Extends BaseResponse with a data field holding a list of SmrzAddress entries, read through its
 * accessors.
 */
package com.velterio.zhsq.entity;

import java.util.List;

/**
 * 实名 社保 住房
 */

public class SmrzAddressResponse extends BaseResponse{
    private List<SmrzAddress> data;

    public List<SmrzAddress> getData() {
        return data;
    }

    public void setData(List<SmrzAddress> data) {
        this.data = data;
    }
}
