/*
 * Extends BaseResponse with a data field holding a list of ClassList entries.
 */
package com.velterio.zhsq.entity;

import java.util.List;

/**
 * 服务套餐 实体信息
 */

public class ClassListResponse extends BaseResponse {
    private List<ClassList> data;

    public List<ClassList> getData() {
        return data;
    }

    public void setData(List<ClassList> data) {
        this.data = data;
    }
}
