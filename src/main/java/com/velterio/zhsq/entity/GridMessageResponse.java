/*
 * Extends BaseResponse with a data field holding a list of GridMessage entries, read and replaced
 * through accessors.
 */
package com.velterio.zhsq.entity;

import java.util.List;

/**
 * 网格员实体
 */

public class GridMessageResponse extends BaseResponse {
    private List<GridMessage> data;

    public List<GridMessage> getData() {
        return data;
    }

    public void setData(List<GridMessage> data) {
        this.data = data;
    }
}
