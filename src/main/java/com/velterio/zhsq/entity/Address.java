package com.velterio.zhsq.entity;

import lombok.Data;

/**
 * 户籍地址信息
 */
@Data
public class Address {
    /**
     * 户籍id
     */
    private String id;

    /**
     * 小区
     */
    private String neiName;

    /**
     * 单元
     */
    private String unitName;

    /**
     * 楼栋
     */
    private String buildingName;

    /**
     * 门牌号
     */
    private String householdNo;
}
