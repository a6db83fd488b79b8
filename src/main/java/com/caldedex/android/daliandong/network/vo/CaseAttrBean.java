/*
 * One case nature, as a code and its display name, read-only once Gson has filled it.
 */
package com.caldedex.android.daliandong.network.vo;

/**
 * 案件性质（nmp/client/case/queryCode.do?type=casenature）
 */
public class CaseAttrBean {
    private String code;
    private String codeName;

    public String getCode() {
        return code;
    }

    public String getCodeName() {
        return codeName;
    }
}
