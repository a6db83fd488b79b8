/*
 * Extends BaseResponse with a data field holding a list of ServerPageList entries, read through
 * its accessors.
 */
package com.velterio.zhsq.entity;

import java.util.List;

/**
 * 服务菜单分类
 */

public class ServerPageListResponse extends BaseResponse {
    private List<ServerPageList> data;

    public List<ServerPageList> getData() {
        return data;
    }

    public void setData(List<ServerPageList> data) {
        this.data = data;
    }
}
