/*
 * One grid, as a code and a description; the upper-case field names mirror the response keys that
 * Gson binds by name.
 */
package com.caldedex.android.daliandong.network.vo;

/**
 * 网格（nmp/work/case/collection/queryGrid/{id}.do）
 */
public class CaseGridBean {
    private String CODE;
    private String DESCRIPTION;

    public String getCODE() {
        return CODE;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }
}
