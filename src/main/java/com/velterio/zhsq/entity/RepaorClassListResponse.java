/*
 * Extends BaseResponse with a data field holding a list of RepaorClassList entries, read and
 * replaced through accessors.
 */
package com.velterio.zhsq.entity;

import java.util.List;

/**
 * 维修分类  菜单实体
 */

public class RepaorClassListResponse extends BaseResponse {
    private List<RepaorClassList> data;

    public List<RepaorClassList> getData() {
        return data;
    }

    public void setData(List<RepaorClassList> data) {
        this.data = data;
    }
}
