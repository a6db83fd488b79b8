/*
 * Gson maps the token reply's snake_case access_token and refresh_token keys onto these read-only
 * fields; a missing key leaves the field null.
 */
package com.drabefen.fastmeetingcloud.domain;

import com.google.gson.annotations.SerializedName;

/**
 * OAuth2 token 接口返回的登录信息
 */
public class HttpLoginInfo {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("refresh_token")
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
