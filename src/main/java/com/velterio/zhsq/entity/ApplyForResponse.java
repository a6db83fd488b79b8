/*
 * Extends BaseResponse with a data field holding the list of ApplyFor entries.
 */
package com.velterio.zhsq.entity;

import java.util.List;

/**
 * 服务申请管理实体
 */

public class ApplyForResponse extends BaseResponse{
    private List<ApplyFor> data;

    public List<ApplyFor> getData() {
        return data;
    }

    public void setData(List<ApplyFor> data) {
        this.data = data;
    }
}
