/*
 * Extends BaseResponse with a data field carrying a list of AppVersion entries.
 */
package com.velterio.zhsq.entity;

import java.util.List;

public class AppVersionResponse extends BaseResponse{
    private List<AppVersion> data;

    public List<AppVersion> getData() {
        return data;
    }

    public void setData(List<AppVersion> data) {
        this.data = data;
    }
}
