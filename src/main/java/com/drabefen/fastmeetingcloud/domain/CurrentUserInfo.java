/*
 * Holds the current user as parsed from JSON, where the real data sits in a nested object of the
 * same type. Callers read getUserInfo() first and then its id, name and password.
 */
package com.drabefen.fastmeetingcloud.domain;

/**
 * 当前用户信息(/api/users/myself)，用户数据在 userInfo 节点中
 */
public class CurrentUserInfo {

    private CurrentUserInfo userInfo;

    private String userId;

    private String userName;

    private String password;

    public CurrentUserInfo getUserInfo() {
        return userInfo;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
