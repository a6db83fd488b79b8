/*
 * Extends BaseResponse with a data field holding a list of SceneInfo entries.
 */
package com.velterio.zhsq.entity;

import java.util.List;

/**
 * 社区治理  积分app
 */

public class SceneResponse extends BaseResponse{

    private List<SceneInfo> data;

    public List<SceneInfo> getData() {
        return data;
    }

    public void setData(List<SceneInfo> data) {
        this.data = data;
    }
}
