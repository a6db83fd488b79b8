/*
 * Extends BaseResponse with a data field holding a list of Remainder entries.
 */
package com.velterio.zhsq.entity;

import java.util.List;

/**
 * 服务消息提醒推荐内容
 */

public class RemainderResponse extends BaseResponse {
    private List<Remainder> data;

    public List<Remainder> getData() {
        return data;
    }

    public void setData(List<Remainder> data) {
        this.data = data;
    }
}
