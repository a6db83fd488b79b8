/*
 * Lombok's @Data generates the getters, setters, equals, hashCode and toString for these five
 * string fields.
 */
package com.velterio.zhsq.entity;

import lombok.Data;

/**
 * 登录用户：userId 用户编号，emeDuty 应急职务（如"消防员"），community、community_code 所在社区及其编码，
 * isReal 实名认证标记（空串为未认证）
 */
@Data
public class UserInfo {
    private String userId;
    private String emeDuty;
    private String community;
    /**
     * Lombok keeps the underscore, so the accessors are getCommunity_code and setCommunity_code.
     */
    private String community_code;
    private String isReal;
}
