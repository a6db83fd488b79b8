/*
 * One community; the upper-case field names must equal the response keys, because Gson matches
 * fields by name by default.
 */
package com.caldedex.android.daliandong.network.vo;

/**
 * 社区（nmp/work/case/collection/queryCommunity.do）
 */
public class CaseCommunityBean {
    private String ID;
    private String DESCRIPTION;

    public String getID() {
        return ID;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }
}
