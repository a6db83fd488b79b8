/*
 * Adds a single string data field, the role, to the inherited flag and msg.
 */
package com.velterio.zhsq.entity.response;

import com.velterio.zhsq.entity.BaseResponse;

/**
 * 模块权限检查：data 是用户在该模块的角色
 */
public class CheckAuthResponse extends BaseResponse {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
