/*
 * Extends BaseResponse with a data field holding the list of ApplyForMe entries.
 */
package com.velterio.zhsq.entity;

import java.util.List;

/**
 * 服务申请管理实体
 */

public class ApplyForMeResponse extends BaseResponse{
    private List<ApplyForMe> data;

    public List<ApplyForMe> getData() {
        return data;
    }

    public void setData(List<ApplyForMe> data) {
        this.data = data;
    }
}
