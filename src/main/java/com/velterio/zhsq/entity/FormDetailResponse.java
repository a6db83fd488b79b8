/*
 * Extends BaseResponse with one CommunityForm object as data, not a list.
 */
package com.velterio.zhsq.entity;

/**
 * 表格详情实体
 */

public class FormDetailResponse extends BaseResponse {
    private CommunityForm data;

    public CommunityForm getData() {
        return data;
    }

    public void setData(CommunityForm data) {
        this.data = data;
    }
}
