/*
 * One street, as a code and its display text, read-only once Gson has filled it.
 */
package com.caldedex.android.daliandong.network.vo;

/**
 * 街道（nmp/work/case/collection/queryStreet.do）
 */
public class CaseStreetBean {
    private String code;
    private String text;

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
