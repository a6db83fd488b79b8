/*
 * Extends BaseResponse with a data field holding a list of ResList entries.
 */
package com.velterio.zhsq.entity;

import java.util.List;

/**
 * 查看 不是维修的list
 */

public class ResListResponse extends BaseResponse {
    private List<ResList> data;

    public List<ResList> getData() {
        return data;
    }

    public void setData(List<ResList> data) {
        this.data = data;
    }
}
