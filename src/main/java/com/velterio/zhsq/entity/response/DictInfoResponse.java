/*
 * Extends BaseResponse, imported from the entity package, with one DictInfoData object as its data
 * field.
 */
package com.velterio.zhsq.entity.response;

import com.velterio.zhsq.entity.BaseResponse;
import com.velterio.zhsq.entity.DictInfoData;

/**
 * 字典信息
 */

public class DictInfoResponse extends BaseResponse {
    private DictInfoData data;

    public DictInfoData getData() {
        return data;
    }

    public void setData(DictInfoData data) {
        this.data = data;
    }
}
