/*
 * Mutable holder filled by setters after a login: the open id and token, plus a LoginType naming
 * which of its four ways (QQ, WeChat, email, phone) was used. Nothing is set at construction, so
 * every field starts null.
 */
package com.drabefen.fastmeetingcloud.domain;

/**
 * 第三方(QQ/微信)登录得到的 openId 和 token，以及登录方式
 */
public class LoginResponse {

    public enum LoginType {
        QQ, WeChat, EMail, Phone
    }

    private String openId;

    private String token;

    private LoginType type;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public LoginType getType() {
        return type;
    }

    public void setType(LoginType type) {
        this.type = type;
    }
}
