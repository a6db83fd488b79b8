/*
 * Extends BaseResponse with a data field holding a list of Justice entries.
 */
package com.velterio.zhsq.entity;

import java.util.List;

/**
 * 法律资源筛选实体
 */

public class JusticeResponse extends BaseResponse {
    private List<Justice> data;

    public List<Justice> getData() {
        return data;
    }

    public void setData(List<Justice> data) {
        this.data = data;
    }
}
