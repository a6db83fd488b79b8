/*
 * Extends BaseResponse with a single CommunityOfficeHome object as data, not a list.
 */
package com.velterio.zhsq.entity;

/**
 * 首页返回实体
 */

public class CommunityHomeResponse extends BaseResponse {
    private CommunityOfficeHome data;

    public CommunityOfficeHome getData() {
        return data;
    }

    public void setData(CommunityOfficeHome data) {
        this.data = data;
    }
}
