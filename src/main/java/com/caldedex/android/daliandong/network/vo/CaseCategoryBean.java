/*
 * One case category, as a code and its display text, read-only once Gson has filled it.
 */
package com.caldedex.android.daliandong.network.vo;

/**
 * 案件类别（nmp/client/case/queryCaseCategory.do）
 */
public class CaseCategoryBean {
    private String code;
    private String text;

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
