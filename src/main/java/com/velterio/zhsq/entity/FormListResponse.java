/*
 * Extends BaseResponse with a data field holding a list of CommunityForm entries, the list
 * counterpart of FormDetailResponse.
 */
package com.velterio.zhsq.entity;

import java.util.List;

/**
 * 表格列表实体
 */

public class FormListResponse extends BaseResponse{
    private List<CommunityForm> data;

    public List<CommunityForm> getData() {
        return data;
    }

    public void setData(List<CommunityForm> data) {
        this.data = data;
    }
}
