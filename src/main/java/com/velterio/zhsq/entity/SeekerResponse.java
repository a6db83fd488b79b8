/*
 * Extends BaseResponse with a data field holding a list of Seeker entries.
 */
package com.velterio.zhsq.entity;

import java.util.List;

public class SeekerResponse extends BaseResponse {
    private List<Seeker> data;

    public List<Seeker> getData() {
        return data;
    }

    public void setData(List<Seeker> data) {
        this.data = data;
    }
}
