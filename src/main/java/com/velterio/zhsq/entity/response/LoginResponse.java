/*
 * Adds the logged-in user's UserInfo as data to the inherited flag and msg.
 */
package com.velterio.zhsq.entity.response;

import com.velterio.zhsq.entity.BaseResponse;
import com.velterio.zhsq.entity.UserInfo;

/**
 * 登录：data 是登录用户的信息
 */
public class LoginResponse extends BaseResponse {

    private UserInfo data;

    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }
}
