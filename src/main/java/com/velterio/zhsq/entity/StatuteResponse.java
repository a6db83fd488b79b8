/*
 * Extends BaseResponse with a data field holding a list of Statute entries.
 */
package com.velterio.zhsq.entity;

import java.util.List;

/**
 * 法律法规查询实体
 */

public class StatuteResponse extends BaseResponse {
    private List<Statute> data;

    public List<Statute> getData() {
        return data;
    }

    public void setData(List<Statute> data) {
        this.data = data;
    }
}
