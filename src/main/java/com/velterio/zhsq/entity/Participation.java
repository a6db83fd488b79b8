package com.velterio.zhsq.entity;

import java.io.Serializable;

/**
 * 云考勤参与记录：zt 是审核状态（"0" 无权限，"1" 可考勤，"2" 待审核，"3" 驳回，"4" 组织无法考勤，"5" 组织不存在）
 */
public class Participation implements Serializable {

    private String zt;

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }
}
