/*
 * Returns a new UmsUser on each call; nothing is cached.
 */
package com.drabefen.fastmeetingcloud.model.umsuser;

/**
 * 创建事件统计对象
 */
public class UmsUserFactory {

    public static UmsUser createUmsUser() {
        return new UmsUser();
    }
}
